/*
 * An error overlay for the video player with a reminder text, an icon, a retry button and a
 * background container. isPlayError chooses between a play-failure message and icon and a
 * network-error message and icon, and records which one it chose. setIsFullView then switches the
 * network-error icon between its landscape and portrait forms, but leaves the icon alone while a
 * play error is recorded. setTextVisible shows or hides the text and the button together. The
 * retry button passes its click to the OnTryClickListener that the caller set.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;

public class PlayerNetworkErrorView extends FrameLayout {
    private Context context;

    private Button mTryAgain;

    private TextView mRemind;

    private ImageView mErrorIv;

    private RelativeLayout bgLayout;

    /**
     * Starts as false, so setIsFullView changes the icon until isPlayError(true) is called.
     */
    private boolean mPlayError;

    private OnTryClickListener onTryClickListener;

    /**
     * onTryClickListener
     */
    public interface OnTryClickListener {
        /**
         * 重试
         */
        void doTryAgain();

    }

    public PlayerNetworkErrorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayerNetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.network_error_player_layout, this, true);
        mTryAgain = (Button) findViewById(R.id.bt_try_again);
        mRemind = (TextView) findViewById(R.id.tv_remind);
        mErrorIv = (ImageView) findViewById(R.id.iv_player_network_error);
        bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        mTryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler calls the listener without a null check, so setOnTryClickListener
                // must be called before the button can be clicked.
                onTryClickListener.doTryAgain();
            }
        });
    }

    /**
     * 设置重试按钮和提示的显示
     * 
     * @param visible
     *            显示或隐藏
     */
    public void setTextVisible(boolean visible) {
        // The text and the button always share one visibility. GONE, not INVISIBLE, is used, so
        // they take up no layout space while hidden.
        if (visible == true) {
            mRemind.setVisibility(View.VISIBLE);
            mTryAgain.setVisibility(View.VISIBLE);
        } else {
            mRemind.setVisibility(View.GONE);
            mTryAgain.setVisibility(View.GONE);
        }
    }

    /**
     * 播放失败处理
     * 
     * @param playError
     *            播放失败
     */
    public void isPlayError(boolean playError) {
        // Sets both the text and the icon. A later setIsFullView call keeps the play-error icon
        // while a play error is shown.
        mPlayError = playError;
        if (playError) {
            mRemind.setText(getResources().getText(R.string.m_detail_video_no_available));
            mErrorIv.setImageResource(R.drawable.error_player);
        } else {
            mRemind.setText(getResources().getText(R.string.m_network_error));
            mErrorIv.setImageResource(R.drawable.network_error_player);
        }
    }

    /**
     * 视频横屏时，使用的异常界面
     * 
     * @param isFullView
     */
    public void setIsFullView(boolean isFullView) {
        // While a play error is shown, orientation changes keep the error_player icon; only the
        // network-error icon switches.
        if (mPlayError) {
            return;
        }
        if (isFullView) {
            // Example: after isPlayError(false), setIsFullView(true) shows network_error and
            // setIsFullView(false) goes back to network_error_player.
            this.mErrorIv.setImageResource(R.drawable.network_error);
        } else {
            this.mErrorIv.setImageResource(R.drawable.network_error_player);
        }
    }

    /**
     * 设置异常背景显示
     * 
     * @param color
     *            背景颜色值
     */
    public void setErrorBg(int color) {
        // Colors the background container from the layout, not this FrameLayout itself.
        this.bgLayout.setBackgroundColor(color);
    }

    public void setOnTryClickListener(OnTryClickListener onTryClickListener) {
        this.onTryClickListener = onTryClickListener;
    }
}
