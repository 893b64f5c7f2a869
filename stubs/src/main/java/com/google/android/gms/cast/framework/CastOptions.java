package com.google.android.gms.cast.framework;

import java.util.List;

/**
 * Stand-in for Cast's options, chiefly the receiver application to launch; built from the
 * builder a (names as the app calls them).
 */
public class CastOptions {
    private final String receiverApplicationId;

    /**
     * @param version                  options format, 1
     * @param receiverApplicationId    the receiver application
     * @param supportedNamespaces      extra message namespaces
     * @param stopReceiverOnSessionEnd whether ending a session stops the receiver
     * @param launchOptions            receiver launch options, or null
     * @param resumeSavedSession       whether a saved session is resumed
     * @param castMediaOptions         media options, or null
     * @param enableReconnection       whether a lost session is reconnected
     * @param volumeDelta              volume step
     */
    public CastOptions(int version, String receiverApplicationId, List<String> supportedNamespaces,
            boolean stopReceiverOnSessionEnd, Object launchOptions, boolean resumeSavedSession,
            Object castMediaOptions, boolean enableReconnection, double volumeDelta) {
        this.receiverApplicationId = receiverApplicationId;
    }

    @Override
    public String toString() {
        return "CastOptions{receiver " + receiverApplicationId + "}";
    }

    /**
     * Builder: a is the receiver application id, b to h the other constructor arguments in order.
     */
    public static class a {
        public String a;
        public List<String> b;
        public boolean c;
        public Object d;
        public boolean e;
        public Object f;
        public boolean g;
        public double h;
    }
}
