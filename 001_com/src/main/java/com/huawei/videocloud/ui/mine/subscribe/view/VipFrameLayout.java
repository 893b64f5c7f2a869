/*
 * Wraps a VIP card in a FrameLayout that can be switched to take every touch event away from its
 * children.
 */
package com.huawei.videocloud.ui.mine.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * vip卡片遮挡层
 */
public class VipFrameLayout extends FrameLayout {
    /**
     * 是否拦截事件，默认不拦截
     */
    private boolean isIntercept = false;

    public VipFrameLayout(Context context) {
        super(context);
    }

    public VipFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanInterCept(boolean interCept) {
        this.isIntercept = interCept;
    }

    /**
     * 拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, returning true sends the gesture to this layout's own
        // onTouchEvent, and a child that already got the down event receives a cancel.
        if (isIntercept) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }
}
