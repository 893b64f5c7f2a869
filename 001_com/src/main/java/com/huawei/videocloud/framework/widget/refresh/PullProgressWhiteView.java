/*
 * Provides a white looping loading indicator for pull-to-refresh headers. The constructors inflate
 * a layout and attach an animation drawable to its image view. Callers then pair start and stop,
 * which toggle the image's visibility and a started flag.
 */
package com.huawei.videocloud.framework.widget.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

public class PullProgressWhiteView extends FrameLayout {

    private static final String TAG = "PullProgressWhiteView";
    private ImageView loadImagviewAnim;
    private AnimationDrawable animation;
    private boolean isAnimaStarted;

    private String mRefreshKey;

    public PullProgressWhiteView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PullProgressWhiteView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullProgressWhiteView(final Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with attachToRoot true makes this FrameLayout the parent, so findViewById can
     * locate the image right after.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pull_to_refresh_progress_layout, this, true);
        loadImagviewAnim = (ImageView) findViewById(R.id.load_imagview_anim);

        // If the drawable resource is missing, the error is only logged and animation stays unset.
        try {
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingview_white_anim);
            loadImagviewAnim.setImageDrawable(animation);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e.toString());
        }
    }

    public void refreshingSuccess() {
    }

    /**
     * Making the image visible before starting keeps the first frames from being drawn while
     * hidden.
     */
    public void start() {
        loadImagviewAnim.setVisibility(VISIBLE);
        animation.start();
        isAnimaStarted = true;
    }

    /**
     * Reflects only the last start or stop call, not the drawable's own running state.
     */
    public boolean isAnimationStarted() {
        return isAnimaStarted;
    }

    public int getLength() {
        return 4;
    }


    /**
     * INVISIBLE rather than GONE keeps the indicator's space in the layout, so the header does not
     * shift.
     */
    public void stop() {
        animation.stop();
        loadImagviewAnim.setVisibility(INVISIBLE);
        isAnimaStarted = false;
    }


    public void refreshKey(String key) {
        this.mRefreshKey = key;
    }

}
