package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.android.cmpak.R;

/**
 * Top bar of the home screen. Its entries come from XML as direct children: the logo (iv_logo),
 * search (iv_search), history (iv_history), download (iv_download) and VIP (iv_vip). A tap on one
 * of them, or on any other child marked clickable, is passed to the
 * {@link OnTopBarItemSelectedListener}.
 */
public class RecommendTopBar extends LinearLayout implements View.OnClickListener {

    /**
     * Told which entry of the bar was tapped.
     */
    public interface OnTopBarItemSelectedListener {
        /** The logo: back to the first tab. */
        void onBackToFirstTab();

        /** A clickable child that is none of the named entries. */
        void onOtherItemClick();

        void onHistoryClick();

        void onDownloadClick();

        void onSearchClick();

        void onVipClick();
    }

    private OnTopBarItemSelectedListener listener;

    public RecommendTopBar(Context context) {
        super(context);
    }

    public RecommendTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (child.isClickable() || id == R.id.iv_logo || id == R.id.iv_search || id == R.id.iv_history
                    || id == R.id.iv_download || id == R.id.iv_vip) {
                child.setOnClickListener(this);
            }
        }
    }

    public void setOnTopBarItemSelectedListener(OnTopBarItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_logo:
                listener.onBackToFirstTab();
                break;
            case R.id.iv_search:
                listener.onSearchClick();
                break;
            case R.id.iv_history:
                listener.onHistoryClick();
                break;
            case R.id.iv_download:
                listener.onDownloadClick();
                break;
            case R.id.iv_vip:
                listener.onVipClick();
                break;
            default:
                listener.onOtherItemClick();
                break;
        }
    }
}
