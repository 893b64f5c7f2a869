package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session manager (name as the app calls it): no Cast device is found, so no
 * session ever starts, there is never a current one and the listeners are never called.
 */
public class f {

    f() {
    }

    /**
     * Adds a session listener.
     */
    public void a(g listener) {
    }

    /**
     * @return the current session, always null
     */
    public e a() {
        return null;
    }

    /**
     * Ends the current session; there is none.
     */
    public void a(boolean stopCasting) {
    }
}
