/*
 * A loading indicator that inflates a layout with an animated image and a text label, and starts
 * the image animation as soon as the view is built. Callers switch between two states.
 * showLoadText hides the image and shows a message on a transparent background. showLoadImage
 * brings the image back over the network_bg color. setWhiteAnim replaces the image with a
 * different frame animation.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;

public class LoadingBarView extends FrameLayout {
    private Context context;

    private AnimationDrawable animationDrawable;

    private TextView loadText;

    private ImageView ivLoading;

    private View rootView;

    public LoadingBarView(Context context) {
        // Passes null attributes so that both constructors run the same init.
        this(context, null);
    }

    public LoadingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.custom_loadingbar_layout, this, true);
        rootView = findViewById(R.id.root_view);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        loadText = (TextView) findViewById(R.id.tv_loading);

        // The cast needs the iv_loading image in the layout to hold a frame animation drawable;
        // any other drawable type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivLoading.getDrawable();

        animationDrawable.start();
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setWhiteAnim() {
        // Stops the animation started in init before replacing it. The field still points at that
        // stopped drawable, not at the white one.
        animationDrawable.stop();
        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(
                R.drawable.loadingview_white_anim);
        ivLoading.setImageDrawable(anim);
        anim.start();
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void showLoadText(String text) {
        // A null message is ignored and the view stays in its current state.
        if (text != null) {
            ivLoading.setVisibility(GONE);
            loadText.setText(text);
            loadText.setVisibility(VISIBLE);
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void showLoadImage() {
        ivLoading.setVisibility(VISIBLE);
        loadText.setVisibility(GONE);
        // Text mode leaves the root view transparent, but image mode paints it with network_bg.
        rootView.setBackgroundColor(getResources().getColor(R.color.network_bg));
    }

    public TextView getLoadingText() {
        return loadText;
    }
}
