package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * Stand-in for Cast's context (name as the app calls it): one per process, holding the session
 * manager.
 */
public class b {
    private static b instance;
    private final f sessionManager = new f();

    private b() {
    }

    /**
     * @return the shared Cast context
     */
    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    /**
     * @return the session manager
     */
    public f a() {
        return sessionManager;
    }
}
