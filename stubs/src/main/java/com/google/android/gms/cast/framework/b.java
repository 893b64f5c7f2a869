package com.google.android.gms.cast.framework;

import android.content.Context;
import android.media.MediaRouter;

/**
 * Stand-in for Cast's context (name as the app calls it): one per process, holding the session
 * manager, which lists the stand-in receiver among the device's media routes.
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
        instance.sessionManager.publish((MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE));
        return instance;
    }

    /**
     * @return the session manager
     */
    public f a() {
        return sessionManager;
    }
}
