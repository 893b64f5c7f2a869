package com.google.android.gms.cast.framework;

import android.media.MediaRouter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cast's session manager (name as the app calls it) and the one Cast device it finds:
 * a plain stand-in receiver, listed as a media route so the route button offers it. The receiver
 * cannot run the app's media, so choosing it starts a session that fails: the listeners hear
 * "starting" and then "start failed", the phone's own route is chosen again, and there is never a
 * current session.
 */
public class f {
    private final List<g> listeners = new ArrayList<>();
    private MediaRouter.UserRouteInfo receiver;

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
        receiver = router.createUserRoute(router.createRouteCategory("Cast", false));
        receiver.setName("Stand-in receiver");
        router.addUserRoute(receiver);
        router.addCallback(MediaRouter.ROUTE_TYPE_USER, new MediaRouter.SimpleCallback() {
            @Override
            public void onRouteSelected(final MediaRouter selector, int type, MediaRouter.RouteInfo route) {
                if (route == receiver) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            List<g> heard = new ArrayList<>(listeners);
                            for (g listener : heard) {
                                listener.a();
                            }
                            for (g listener : heard) {
                                listener.c();
                            }
                            selector.getDefaultRoute().select();
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds a session listener.
     */
    public void a(g listener) {
        listeners.add(listener);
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
