package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Layout that closes its screen on a swipe to the right: the content follows the finger, and
 * released past a third of the width it slides out and the {@link SlideFinishListener} is told;
 * otherwise it slides back. Mostly vertical drags are left to the children.
 */
public class TouchFinishLayout extends FrameLayout {

    /**
     * Told when the content has slid out.
     */
    public interface SlideFinishListener {
        void onSlideFinish();
    }

    private static final int SCROLL_DURATION = 250;

    private final Scroller scroller;

    private final int touchSlop;

    private SlideFinishListener listener;

    private float downX;

    private float downY;

    private float lastX;

    private boolean sliding;

    private boolean finishing;

    public TouchFinishLayout(Context context) {
        this(context, null);
    }

    public TouchFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(SlideFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Only a drag to the right that is clearly more sideways than up or down.
                if (!finishing && dx > touchSlop && dx > 2 * Math.abs(event.getY() - downY)) {
                    sliding = true;
                    lastX = event.getX();
                }
                break;
            default:
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!sliding && !finishing && dx > touchSlop && dx > 2 * Math.abs(event.getY() - downY)) {
                    sliding = true;
                    lastX = event.getX();
                }
                if (sliding) {
                    // The content moves right with the finger, never left of its place.
                    scrollTo(Math.min(0, (int) (getScrollX() - (event.getX() - lastX))), 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    finishing = -getScrollX() > getWidth() / 3;
                    int target = finishing ? -getWidth() : 0;
                    scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SCROLL_DURATION);
                    postInvalidateOnAnimation();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
            if (scroller.isFinished() && finishing && listener != null) {
                listener.onSlideFinish();
            }
        }
    }
}
