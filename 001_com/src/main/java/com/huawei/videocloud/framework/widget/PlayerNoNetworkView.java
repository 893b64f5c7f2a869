/*
 * A no-network overlay for the video player with an icon and a retry button. Clicks on the button
 * go to the OnTryClickListener that the caller registers. setIsFullView switches the icon between
 * its landscape and portrait forms.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.videocloud.framework.R;

public class PlayerNoNetworkView extends FrameLayout {
    private Context context;

    private Button mTryAgain;

    private ImageView mNoNetWorkIcon;

    private OnTryClickListener onTryClickListener;

    /**
     * OnTryClickListener
     */
    public interface OnTryClickListener {
        /**
         * 重试
         */
        void doTryAgain();

    }

    public PlayerNoNetworkView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayerNoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.no_network_player_layout, this, true);
        mTryAgain = (Button) findViewById(R.id.btn_try_again);
        mNoNetWorkIcon = (ImageView) findViewById(R.id.no_network_icon);
        mTryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler has no null check, so setOnTryClickListener must be called before
                // the button can be pressed.
                onTryClickListener.doTryAgain();
            }
        });

    }

    /**
     * 视频横屏时，使用的异常界面
     * 
     * @param isFullView
     */
    public void setIsFullView(boolean isFullView) {
        // Keeps no state; each call just sets the icon, so it can run on every orientation change
        // in any order. Full view uses no_network; otherwise it uses no_network_player.
        if (isFullView) {
            mNoNetWorkIcon.setImageResource(R.drawable.no_network);
        } else {
            mNoNetWorkIcon.setImageResource(R.drawable.no_network_player);
        }
    }

    public void setOnTryClickListener(OnTryClickListener onTryClickListener) {
        this.onTryClickListener = onTryClickListener;
    }
}
