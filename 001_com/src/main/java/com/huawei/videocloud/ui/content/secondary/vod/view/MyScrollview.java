/*
 * Scroll view for a detail page that slides a player header up with its content, shows a title bar
 * once the player has scrolled out, and reports when scrolling comes to rest. setPlayerView has to
 * be called for the header to follow the scroll; it registers MultipleViewListener, which flips
 * playerHidden and headerFollowing from player callbacks. Stop detection runs in three steps:
 * onScrollChanged marks scrollPending, onTouchEvent starts a Timer on finger up, and
 * ScrollIdleTask polls the offset every 150 ms until two reads match, then runs
 * scrollStopCallback. Touch interception leaves mostly horizontal swipes to the children.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.player.view.PlayerMultipleView;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.Timer;

public class MyScrollview extends ScrollView {

    public int lastScrollY;

    public Context context;

    /**
     * While scrollLocked is true, every scroll change stores the offset here; while it is false,
     * onScrollChanged sets the offset back to this stored value.
     */
    int savedScrollY;
    /**
     * Set by onScrollChanged only when a stop listener is registered; a finger up starts the idle
     * timer only while this is true, and ScrollIdleTask clears it.
     */
    boolean scrollPending;
    /**
     * True after a play check starts; while set, onScrollChanged no longer moves the player and
     * keeps headerFollowing cleared.
     */
    boolean playerHidden;

    public boolean scrollLocked;

    public View titleBar;

    private ScrollStopListener scrollListener;

    private OnScrollListener scrollChangeListener;

    private Timer scrollTimer;

    public PlayerMultipleView playerView;

    /**
     * Only setPlayerView sets this to true; it gates the player translation and the title bar
     * toggling in onScrollChanged.
     */
    boolean headerFollowing = false;

    /**
     * lastScrollY is updated only while this is true, so the portrait offset survives scroll
     * changes made in landscape.
     */
    public boolean isPortrait = true;

    public MyScrollview(Context context) {
        super(context);
        setFadingEdgeLength(0);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFadingEdgeLength(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollLocked) {
            savedScrollY = getScrollY();
        }else {
            if (savedScrollY != getScrollY()) {
                setScrollY(savedScrollY);
            }
        }
        if (scrollListener != null) {
            scrollPending = true;
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(t);
        }
        // Example: with a 600 px player and a 60 px status bar, the title bar shows from t = 540
        // on. The player is shifted up by t, and a negative t is clamped to 0 so the player never
        // moves down.
        if (headerFollowing && !playerHidden) {
            if (t >= (playerView.getHeight() - getStatusBarHeight()) && titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }else if(titleBar != null){
                titleBar.setVisibility(View.GONE);
            }
            int temp = t <= 0 ? 0 : t;
            playerView.setTranslationY(-temp);
        }

        // Once hidden, following stays off, because in this class only setPlayerView turns
        // headerFollowing back on.
        if (playerHidden) {
            headerFollowing = false;
        }
        if(isPortrait) {
            lastScrollY = t;
        }

        Logger.i("", "onScrollChanged: x: " + l + " y: " + t + " oldX: " + oldl + " oldY: " + oldt
                + " isPortrait: " + isPortrait);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finger up after a scroll change starts polling. The previous timer is cancelled
        // first so that just one ScrollIdleTask runs, and a fling is reported only after two polls
        // 150 ms apart read the same offset.
        if (ev.getAction() == MotionEvent.ACTION_UP && scrollPending) {
            cancelScrollTimer();
            scrollTimer = new Timer();
            scrollTimer.schedule(new ScrollIdleTask(this), 150, 150);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Called from ScrollIdleTask on the timer thread as well as from touch handling. The field is
     * nulled so the next finger up builds a fresh Timer, since a cancelled Timer rejects new
     * tasks.
     */
    final void cancelScrollTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status bar dimension by name. When the resource is absent this
        // returns 0, which makes the title bar threshold the full player height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back is handled only when setPlayerView supplied a PhoneVodDetailActivity as the
                // context.
                case R.id.iv_back:
                    if (context instanceof PhoneVodDetailActivity) {
                        ((PhoneVodDetailActivity)context).onBackPressed();
                    }
                    break;
                case R.id.iv_play:
                case R.id.tv_text:
                    playerView.retryPlay();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Offset seen by the previous ScrollIdleTask run. It is set to -1 after a stop, so the first
     * poll of the next gesture records the offset instead of matching at once.
     */
    int lastTimerY = 0;

    /**
     * Run through HandlerUtil.handleMessage by ScrollIdleTask once two polls read the same offset.
     */
    HandlerUtil.HandlerCallBack scrollStopCallback = new HandlerUtil.HandlerCallBack() {
        @Override
        public void handleMessage(Object[] msg) {
            if (scrollListener != null) {
                scrollListener.onScrollStopped();
            }
        }
    };

    float downX;
    float downY;

    boolean touchDown;

    boolean horizontalSwipe = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Direction is judged once per gesture, on the first move after a down. If the horizontal
        // distance exceeds the vertical one, that move and all later events up to the next down
        // return false without reaching ScrollView. Example: a first move of 30 px across and 10
        // px down counts as horizontal.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || touchDown) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    touchDown = true;
                    horizontalSwipe = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchDown) {
                        touchDown = false;
                        float rawY = ev.getRawY();
                        float rawX = ev.getRawX();
                        if (Math.abs(rawY - downY) < Math.abs(rawX - downX)) {
                            // Horizontal swipe.
                            horizontalSwipe = true;
                            return false;
                        }
                        horizontalSwipe = false;
                    }
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchDown = false;
                    break;
                default:
                    break;
            }
        } else if (horizontalSwipe) {
            // Horizontal swipe: don't intercept.
            return false;
        }
        boolean result = true;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Ignore the exception and intercept.
            result = true;
        }
        return result;
    }

    public ScrollStopListener getOnScrollListener() {
        return scrollListener;
    }

    /**
     * Register to get called when this scroll view stops scrolling, after a fling
     * for example.
     * @param scrollListener A listener to get calls back on, or null to disable.
     */
    public void setOnScrollListener(ScrollStopListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** Interface for callback on scroll stop */
    public interface ScrollStopListener {
        void onScrollStopped();
    }

    /**
     * Register to get called on every change of the scroll position.
     * @param listener A listener to get calls back on, or null to disable.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollChangeListener = listener;
    }

    /** Interface for callback on scroll position change */
    public interface OnScrollListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * Makes the player follow the content: it slides up as the content scrolls, and the title bar
     * shows once the player is scrolled out; a playback start stops the following. The activity
     * also handles the back button.
     */
    public void setPlayerView(View titleBar, PlayerMultipleView playerView, PhoneVodDetailActivity activity) {
        this.titleBar = titleBar;
        this.playerView = playerView;
        this.context = activity;
        headerFollowing = true;
        playerView.setPlayStatusListener(new MultipleViewListener(this));
    }
}
