package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRouter;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's Cast route button (mediarouter-v7 is not served): the
 * framework's MediaRouteButton under the name the app's layouts and code use, drawn in the dark
 * theme's light colours for the dark player bars it sits on. A tap lists the routes it offers in
 * a plain dialog, where the framework's own chooser dialog fails to build; while one of them is
 * chosen, the tap offers to stop casting instead, choosing the phone's own route again.
 */
public class MediaRouteButton extends android.app.MediaRouteButton {

    public MediaRouteButton(Context context) {
        super(dark(context));
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(dark(context), attrs);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(dark(context), attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        final MediaRouter router = (MediaRouter) getContext().getSystemService(Context.MEDIA_ROUTER_SERVICE);
        MediaRouter.RouteInfo selected = router.getSelectedRoute(getRouteTypes());
        if (selected != null && selected != router.getDefaultRoute()) {
            new AlertDialog.Builder(getContext()).setTitle(selected.getName(getContext()))
                    .setPositiveButton("Stop casting", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            router.getDefaultRoute().select();
                        }
                    }).show();
            return true;
        }
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < router.getRouteCount(); i++) {
            MediaRouter.RouteInfo route = router.getRouteAt(i);
            if (route != router.getDefaultRoute() && route.isEnabled() && route.matchesTypes(getRouteTypes())) {
                routes.add(route);
                names.add(route.getName(getContext()));
            }
        }
        new AlertDialog.Builder(getContext()).setTitle("Cast to")
                .setItems(names.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        routes.get(which).select();
                    }
                }).show();
        return true;
    }

    private static Context dark(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_Material);
    }
}
