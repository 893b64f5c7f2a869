package com.google.android.gms.cast.framework;

import android.content.Context;
import android.media.MediaRouter;
import android.support.v7.app.MediaRouteButton;

/**
 * Stand-in for Cast's route-button set-up: the button offers the app-published routes, among
 * which the session manager's stand-in receiver.
 */
public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteTypes(MediaRouter.ROUTE_TYPE_USER);
    }
}
