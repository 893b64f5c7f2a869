/*
 * A circular loading spinner that inflates its layout, puts the loadingview_anim frame animation
 * into the image and starts it while the view is being built. After that, startAni and stopAni
 * drive the animation and keep a flag, which isAnimationStarted reports.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.videocloud.framework.R;
import com.elrotec.framework.plugable.Logger;

public class LoadingCircleView extends FrameLayout {
    private Context context;

    private AnimationDrawable animation;

    /**
     * Tracks only calls to startAni and stopAni. It starts as false even though init has already
     * started the animation.
     */
    private boolean isAnimaStarted;

    private ImageView loadingView;

    public LoadingCircleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_loading_circle_layout, this,
                true);

        loadingView = (ImageView) findViewById(R.id.iv_loading);
        try {
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingview_anim);
            loadingView.setImageDrawable(animation);
        } catch (Resources.NotFoundException e) {
            // Logs with an empty tag and lets init continue.
            Logger.e("", e.toString());
        }
        animation.start();
    }

    public void startAni() {
        // Calls start only when the flag is false, so only the first startAni after construction
        // or after a stopAni reaches animation.start().
        if (isAnimaStarted == false) {
            animation.start();
        }
        isAnimaStarted = true;
    }

    public void stopAni() {
        animation.stop();
        isAnimaStarted = false;
    }

    /**
     * 获取播放器加载框动画播放状态
     * 
     * @return State
     */
    public boolean isAnimationStarted() {
        return isAnimaStarted;
    }
}
