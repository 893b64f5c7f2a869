package com.google.android.gms.cast.framework;

import android.media.MediaRouter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cast's session manager (name as the app calls it) and the one Cast device it finds:
 * a plain stand-in receiver, listed as a media route so the route button offers it. Choosing the
 * receiver starts a session (the listeners hear starting, then started) whose player plays what
 * the app loads on it; choosing the phone's own route again, or ending the session, ends it (the
 * listeners hear ending, then ended).
 */
public class f {
    private final List<g> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRouter router;
    private MediaRouter.UserRouteInfo receiver;
    private c session;

    f() {
    }

    /**
     * Lists the stand-in receiver in the router unless it is there already.
     */
    void publish(MediaRouter router) {
        for (int i = 0; i < router.getRouteCount(); i++) {
            if (router.getRouteAt(i) == receiver) {
                return;
            }
        }
        this.router = router;
        session = null;
        receiver = router.createUserRoute(router.createRouteCategory("Cast", false));
        receiver.setName("Stand-in receiver");
        router.addUserRoute(receiver);
        router.addCallback(MediaRouter.ROUTE_TYPE_USER, new MediaRouter.SimpleCallback() {
            @Override
            public void onRouteSelected(MediaRouter selector, int type, MediaRouter.RouteInfo route) {
                if (route == receiver) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            startSession();
                        }
                    });
                }
            }

            @Override
            public void onRouteUnselected(MediaRouter selector, int type, MediaRouter.RouteInfo route) {
                if (route == receiver) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            endSession();
                        }
                    });
                }
            }
        });
    }

    private void startSession() {
        for (g listener : new ArrayList<>(listeners)) {
            listener.a();
        }
        session = new c(new com.google.android.gms.cast.framework.media.b());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (g listener : new ArrayList<>(listeners)) {
                    listener.b();
                }
            }
        });
    }

    private void endSession() {
        if (session == null) {
            return;
        }
        for (g listener : new ArrayList<>(listeners)) {
            listener.d();
        }
        session.a().end();
        session = null;
        for (g listener : new ArrayList<>(listeners)) {
            listener.e();
        }
    }

    /**
     * Adds a session listener.
     */
    public void a(g listener) {
        listeners.add(listener);
    }

    /**
     * Removes a session listener.
     */
    public void b(g listener) {
        listeners.remove(listener);
    }

    /**
     * @return the current session, or null
     */
    public e a() {
        return session;
    }

    /**
     * Ends the current session, if any, choosing the phone's own route again.
     */
    public void a(boolean stopCasting) {
        if (session != null) {
            router.getDefaultRoute().select();
        }
    }
}
