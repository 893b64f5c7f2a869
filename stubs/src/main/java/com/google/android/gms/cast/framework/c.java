package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session with a Cast device (name as the app calls it): the session with
 * the stand-in receiver, holding its player.
 */
public class c extends e {
    private final com.google.android.gms.cast.framework.media.b client;

    c(com.google.android.gms.cast.framework.media.b client) {
        this.client = client;
    }

    /**
     * @return the session's remote media client
     */
    public com.google.android.gms.cast.framework.media.b a() {
        return client;
    }
}
