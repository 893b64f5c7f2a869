package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's Cast route button (mediarouter-v7 is not served): the
 * framework's MediaRouteButton under the name the app's layouts and code use.
 */
public class MediaRouteButton extends android.app.MediaRouteButton {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
