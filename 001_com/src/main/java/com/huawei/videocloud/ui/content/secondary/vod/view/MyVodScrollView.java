package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.videocloud.ability.util.MathUtils;
import com.huawei.videocloud.util.handler.HandlerUtil;

/**
 * Scroll view that leaves mostly horizontal drags to its children and reports when scrolling stops.
 */
public class MyVodScrollView extends ScrollView implements ScrollBoundary {
    private ScrollListener scrollListener;
    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;
    private float lastScrollY = 0;
    private boolean scrolled;
    private int lastAction = 789;
    private Handler handler = new Handler();
    /**
     * Polls every 100 ms, and two equal samples count as a stop. Resetting to -1 makes the next
     * check start fresh.
     */
    private Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            float scrollY = getScrollY();
            if (MathUtils.isEqual(scrollY, lastScrollY)) {
                // At this moment slide stops (that is between the time interval of calling the callback twice ago and now
                // It has not slid). At this time can be regarded as slip stop.
                lastScrollY = -1;
                HandlerUtil.handleMessage(scrollEndCallback);
                scrolled = false;
                stopScrollCheck();
            } else {
                // Update last moved position
                lastScrollY = scrollY;
                handler.postDelayed(this, 100);
            }
        }
    };
    private HandlerUtil.HandlerCallBack scrollEndCallback = new HandlerUtil.HandlerCallBack() {
        @Override
        public void handleMessage(Object[] msg) {
            if (scrollListener != null) {
                scrollListener.onScrollStopped(MyVodScrollView.this);
            }
        }
    };

    public MyVodScrollView(Context context) {
        super(context);
    }

    public MyVodScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVodScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True only at the very top. PullToRefreshLayout reads this to allow a pull-down.
     */
    @Override
    public final boolean canScrollBack() {
        return ((getScrollY()) == 0);
    }

    /**
     * True once the bottom of the first child is reached. Example: a child of 1500 px in a 1000 px
     * view gives true from scrollY 500. A first child must exist.
     */
    @Override
    public final boolean canScrollForward() {
        return ((getScrollY()) >= (getChildAt(0).getHeight() - getMeasuredHeight()));
    }

    /**
     * Over-scrolling is always disabled, whatever mode is requested.
     */
    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Distances are summed path lengths over the whole gesture and rechecked on every move.
        // Once the horizontal total overtakes the vertical one, the children keep the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (totalDx > totalDy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // lastAction already holds this event's action. As a result, UP always starts the stop
        // check, and CANCEL starts it only after scrolling.
        lastAction = event.getAction();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrolled = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (scrolled) {
                startScrollCheck();
            } else if (lastAction == MotionEvent.ACTION_UP) {
                startScrollCheck();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrolled is only set here when a listener is registered. Moves still set it in
        // onTouchEvent.
        if (scrollListener != null) {
            scrollListener.onScrolled(this);
            scrolled = true;
        }
    }

    /**
     * Removing the pending check first keeps only one queued. Each new lift restarts the 100 ms
     * wait.
     */
    private void startScrollCheck() {
        stopScrollCheck();
        handler.postDelayed(scrollChecker, 100);
    }

    private void stopScrollCheck() {
        handler.removeCallbacks(scrollChecker);
    }

    public ScrollListener getOnScrollListener() {
        return scrollListener;
    }

    /**
     * Register to get called when this scroll view stops scrolling, after a fling
     * for example.
     * @param scrollListener A listener to get calls back on, or null to disable.
     */
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** Interface for callbacks on scrolling and on scroll stop */
    public interface ScrollListener {
        void onScrollStopped(ScrollView scrollView);

        void onScrolled(ScrollView scrollView);
    }
}
