/*
 * Layout wrapping a header, scrollable content and a footer, letting the user drag the content
 * down to refresh or up to load more. dispatchTouchEvent turns finger movement into pullDownY or
 * pullUpY with growing resistance and advances refreshState (0 idle, 1 pulled far enough to
 * refresh, 2 refreshing, 3 pulled far enough to load, 4 loading). On finger up it notifies the
 * RefreshListener. onLayout shifts all three children by pullDownY + pullUpY. RefreshTimer then
 * sends updateHandler a message every 5 ms to ease the offsets back, holding them open during
 * states 2 and 4 until finishRefresh or finishLoadMore resets the state.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.content.view.PullProgressView;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.TimerTask;

/**
 * refresh control interface
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Copied to headerProgress.timeKey on the first layout and used in the preference key for the
     * last refresh time, so it has to be set before that layout.
     */
    public String timeKey;
    /**
     * loading circle
     */
    public PullProgressView headerProgress;
    /**
     * pull-up loading circle
     */
    public PullProgressView footerProgress;
    /**
     * Timer driving the rebound animation
     */
    private RefreshTimer refreshTimer;
    /**
     * maximum refresh distance
     */
    private float refreshDistance = 200F;
    /**
     * maximum pull-up distance
     */
    private float loadDistance = 200F;

    /**
     * Pull distance per progress step past the header height. On the first layout it becomes a
     * quarter of refreshDistance minus headerHeight, or 3 when that gap is not positive; e.g. 192
     * and 72 give 30 px per step.
     */
    private float stepDistance = 50F;
    /**
     * Receives refresh and load-more events
     */
    private RefreshListener refreshListener;
    /**
     * pull down distance
     */
    public float pullDownY = 0;
    /**
     * pull up distance and touch tracking values
     */
    private float pullUpY, downY, lastMoveY, totalDy, totalDx, lastX, lastY;
    /**
     * refresh state,
     */
    private int refreshState = 0;
    /**
     * distance moved per animation step
     */
    public float animateStep = 8.0F;
    /**
     * whether the child views have been set up
     */
    private boolean initialized = false;
    /**
     * Hold current position
     */
    private boolean keepPosition = false;
    /**
     * resistance applied to finger movement while pulling
     */
    private float dragFactor = 2F;
    /**
     * head height
     */
    private int headerHeight;
    /**
     * footer height
     */
    private int footerHeight;
    /**
     * you can pull down
     */
    private boolean canPullDown = true;
    /**
     * you can pull up
     */
    private boolean canPullUp = true;
    /**
     * support to pull down
     */
    private boolean supportDown = true;
    /**
     * support to pull up
     */
    private boolean supportUp = true;
    /**
     * header, footer and scrollable content views
     */
    private View headerView, footerView, contentView;
    /**
     * Read only on the first layout, to take the display size when it is an Activity.
     */
    private Context context;
    /**
     * When set and answering true, onInterceptTouchEvent refuses to intercept and onTouchEvent
     * consumes the event.
     */
    private InterceptChecker interceptChecker = null;
    /**
     * Decides whether updateProgressVisibility shows headerProgress or leaves it invisible.
     */
    public boolean progressVisible = false;
    private ViewHandler updateHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            // The step grows with the drag: 8 + 5·tan(π/2 · distance / height). Example: at a
            // quarter of the height, tan(π/8) ≈ 0.414 gives about 10 px per tick; near the full
            // height the tangent grows without bound, so the return speeds up.
            float dragDistance = pullDownY + Math.abs(pullUpY);
            animateStep = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight() * dragDistance));
            // Unless the user dragged during refresh or loading, an active refresh (2) or load (4)
            // caps the offset at refreshDistance or -loadDistance and cancels the timer, so the
            // view stays pulled open while the work runs.
            if (!keepPosition) {
                if (refreshState == 2 && pullDownY <= refreshDistance) {
                    pullDownY = refreshDistance;
                    refreshTimer.cancel();
                } else if (refreshState == 4 && -pullUpY <= loadDistance) {
                    pullUpY = -loadDistance;
                    refreshTimer.cancel();
                }
            }
            // Only one direction eases per tick, pull-down first.
            if (pullDownY > 0) {
                pullDownY = pullDownY - animateStep;
            } else if (pullUpY < 0) {
                pullUpY = pullUpY + animateStep;
            }
            // Passing zero ends the animation; the state goes back to idle unless a refresh or
            // load is still running.
            if (pullDownY < 0) {
                pullDownY = 0;
                if (refreshState != 2 && refreshState != 4) {
                    setState(0);
                }
                refreshTimer.cancel();
            }
            if (pullUpY > 0) {
                pullUpY = 0F;
                footerProgress.reset();
                if (refreshState != 2 && refreshState != 4) {
                    setState(0);
                }
                refreshTimer.cancel();
            }

            // When both offsets are nonzero, pull-down wins and pullUpY is dropped.
            if (pullDownY > 0 && pullUpY < 0) {
                Logger.d("PullToRefreshLayout", "updateHandler, pullDownY > 0, this is pullDown, set pullUpY = 0");
                pullUpY = 0;
            }

            if (pullUpY == 0 && pullDownY == 0) {
                refreshTimer.cancel();
            }

            Logger.d("PullToRefreshLayout", "updateHandler, pullUpY :" + pullUpY + ", pullDownY:" + pullDownY);

            // Requires view redraw
            requestLayout();
        }
    };

    /**
     * Set to -1 when a second pointer goes down or up. The next move then skips updating the
     * offsets once and clears it, while lastMoveY still follows the finger, so a pointer change
     * does not make the content jump.
     */
    private int multiTouchFlag;

    /**
     * Initialize control
     */
    public PullToRefreshLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Initialize control
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Initialize control
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public RefreshTimer getTimer() {
        return refreshTimer;
    }

    public void setSupportDown(boolean supportDown) {
        this.supportDown = supportDown;
    }

    public void setSupportUp(boolean supportUp) {
        this.supportUp = supportUp;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Replaces any running RefreshTimer and posts its task at once. The task then reposts itself
     * every 5 ms, each run sending one message to updateHandler, until cancel removes both the
     * task and the queued messages.
     */
    private void startAnimation() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new RefreshTimer(updateHandler);
        RefreshTimer timer = refreshTimer;
        if (timer.refreshTask != null) {
            timer.handler.removeCallbacks(timer.refreshTask);
        }
        timer.refreshTask = new RefreshTimer.RefreshTask(timer.viewHandler, timer.handler);
        timer.handler.postDelayed(timer.refreshTask, 0);
    }

    /**
     * Refresh is complete
     * <p>
     * param refreshResult <br>
     * 0 (refresh succeeded)
     */
    public final void finishRefresh(int refreshResult) {
        // Returning to state 0 lets updateHandler ease the header fully closed instead of holding
        // it at refreshDistance.
        updateProgressVisibility(headerProgress);
        setState(0);
        startAnimation();
        // Only result 0 stores the time (when a network is active) and hides the loading text; any
        // other result just closes the header.
        if (refreshResult == 0) {
            PullProgressView progressView = headerProgress;
            if (((ConnectivityManager) progressView.getContext().getApplicationContext().getSystemService("connectivity"))
                    .getActiveNetworkInfo() != null) {
                // Remember when the last refresh with a network connection happened
                String key = "refresh-time" + progressView.timeKey;
                StaticClass.saveSPData(progressView.getContext(), key, Long.valueOf(System.currentTimeMillis()));
            }
            progressView.loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Loading is complete
     */
    public final void finishLoadMore() {
        // 50 ms after the footer starts closing, the content is scrolled down by loadDistance,
        // bringing what lies below the old bottom into view; contentView must be a ScrollView for
        // this cast.
        updateProgressVisibility(footerProgress);
        setState(0);
        startAnimation();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                ScrollView scrollContent = (ScrollView) contentView;
                scrollContent.scrollTo(0, (int) (contentView.getScrollY() + loadDistance));
            }
        }, 50);
    }

    /**
     * Only states 0, 2 and 4 change the progress views; 1 and 3 just record that a release will
     * start a refresh or a load.
     */
    private void setState(int currentState) {
        refreshState = currentState;
        switch (refreshState) {
            case 0:
                headerProgress.reset();
                footerProgress.reset();
                break;
            case 2:
                headerProgress.setRefreshing(true);
                break;
            case 4:
                footerProgress.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    /**
     * Re-enables both directions at each down and whenever the content is at neither end.
     */
    private void resetFlags() {
        canPullDown = true;
        canPullUp = true;
    }

    /**
     * Every event is handled here before being passed to the children, and true is always
     * returned, so this layout receives the whole gesture even when no child consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = event.getX();
                lastY = event.getY();

                downY = event.getY();
                lastMoveY = downY;

                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                multiTouchFlag = 0;
                resetFlags();
                break;
            case MotionEvent.ACTION_UP:
                // A release beyond a threshold snaps the offset back to that threshold and clears
                // keepPosition. A pending state 1 or 3 becomes a refresh or a load and fires the
                // listener once.
                if (-pullUpY > loadDistance) {
                    keepPosition = false;
                    pullUpY = -loadDistance;
                }
                if (pullDownY > refreshDistance) {
                    keepPosition = false;
                    pullDownY = refreshDistance;
                }
                if (refreshState == 1) {
                    setState(2);
                    headerProgress.setLoadingTextVisibility(false);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (refreshState == 3) {
                    setState(4);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore();
                    }
                } else if (refreshState != 2 && refreshState != 4) {
                    updateProgressVisibility(footerProgress);
                    updateProgressVisibility(headerProgress);
                }
                startAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // Drags whose summed horizontal movement exceeds the vertical never pull.
                if (totalDx > totalDy || refreshState == 4 || refreshState == 2) { //In the loading and refresh state without a drop move.
                    break;
                }

                if (multiTouchFlag == 0) {
                    // Pull-down works only while the content is at its top and pull-up only at its
                    // bottom. Finger movement is divided by dragFactor, so with a factor of 2 a
                    // 100 px move pulls 50 px. Crossing back past zero clamps to 0 and swaps which
                    // direction may pull.
                    if (((ScrollBoundary) contentView).canScrollBack() && canPullDown && refreshState != 4 && supportDown) {
                        pullDownY = pullDownY + (event.getY() - lastMoveY) / dragFactor;

                        if (pullDownY < 0) {
                            pullDownY = 0F;
                            canPullDown = false;
                            canPullUp = true;
                        }
                        // Capping at the layout height also keeps the tangent argument below π/2.
                        if (pullDownY > getMeasuredHeight()) {
                            pullDownY = (float) getMeasuredHeight();
                        }
                        // Dragging during a refresh sets keepPosition, which stops updateHandler
                        // from holding the header open, so it eases fully closed while the refresh
                        // goes on.
                        if (refreshState == 2) {
                            keepPosition = true;
                        }
                    } else if (((ScrollBoundary) contentView).canScrollForward() && canPullUp && refreshState != 2 && supportUp) {
                        pullUpY = pullUpY + (event.getY() - lastMoveY) / dragFactor;
                        if (pullUpY > 0) {
                            pullUpY = 0F;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pullUpY < -getMeasuredHeight()) {
                            pullUpY = (float) -getMeasuredHeight();
                        }
                        if (refreshState == 4) {
                            keepPosition = true;
                        }
                    } else {
                        resetFlags();
                    }
                } else {
                    multiTouchFlag = 0;
                }

                lastMoveY = event.getY();

                float dragDistance = pullDownY + Math.abs(pullUpY);
                // Resistance grows with the pull: 2 + 2·tan(π/2 · distance / height). Example:
                // pulled to half the height, tan(π/4) = 1 gives 4, so each finger pixel moves the
                // content a quarter pixel.
                dragFactor = (float) (2.0 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * dragDistance));
                // Requires view redraw
                requestLayout();

                // Pushing back under refreshDistance disarms a pending refresh.
                if (pullDownY <= refreshDistance && refreshState == 1) {
                    setState(0);
                }
                if (pullDownY <= refreshDistance && refreshState == 0) {
                    headerProgress.setLoadingTextVisibility(true);
                    // Steps count stepDistance chunks past the header height; reaching
                    // headerProgress.getLength() arms the refresh. Example: header 72, step 30 and
                    // a length of 4 arm it at pullDownY 192, since (192 − 72) / 30 = 4.
                    if (pullDownY - headerHeight > 0) {
                        int offsetY = (int) ((pullDownY - headerHeight) / stepDistance);
                        updateProgressVisibility(headerProgress);
                        if (offsetY >= headerProgress.getLength()) {
                            setState(1);
                        }
                    }
                }

                // Same check without the refreshDistance limit, so a pull beyond refreshDistance
                // still arms the refresh.
                int offsetY = (int) ((pullDownY - headerHeight) / stepDistance);
                if (offsetY >= headerProgress.getLength() && refreshState == 0) {
                    int maxLength = headerProgress.getLength();
                    updateProgressVisibility(headerProgress);
                    setState(1);
                }

                if (-pullUpY <= loadDistance && refreshState == 3) {
                    setState(0);
                }
                // Loading arms once the pull-up exceeds the footer height while staying within
                // loadDistance.
                if (-pullUpY <= loadDistance && refreshState == 0 && -pullUpY - footerHeight > 0) {
                    setState(3);
                }

                if (pullDownY + Math.abs(pullUpY) > 8) {
                    // Once the layout is pulled, cancel the touch for the children.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                multiTouchFlag = -1;
                break;
            default:
                Logger.d("PullToRefreshLayout", "do nothing!");
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptChecker != null) {
            if (interceptChecker.shouldIntercept()) {
                return false;
            }
        }

        // While refreshing, every event is intercepted, so the content cannot be scrolled or
        // touched.
        if (refreshState == 2) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interceptChecker != null) {
            if (interceptChecker.shouldIntercept()) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Stops the given view's spinner, but the visibility toggle always applies to headerProgress.
     */
    private void updateProgressVisibility(PullProgressView progressView) {
        progressView.setRefreshing(false);
        if (progressVisible) {
            headerProgress.setVisibility(View.VISIBLE);
        } else {
            headerProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are read by position (header, content, footer), so at least three are needed in
        // that order. With an Activity context, refreshDistance and loadDistance become a tenth of
        // the display height, e.g. 192 px on a 1920 px tall screen.
        if (!initialized) {
            // Children: header, scrollable content, footer
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            initialized = true;
            headerProgress = (PullProgressView) headerView.findViewById(R.id.pull_to_refresh_header_progressimage);
            headerProgress.reset();
            headerProgress.timeKey = timeKey;
            updateProgressVisibility(headerProgress);
            footerProgress = (PullProgressView) footerView.findViewById(R.id.pull_to_refresh_more_progressimage);
            footerProgress.reset();
            updateProgressVisibility(footerProgress);
            // Measured heights of the footer and header progress views
            footerHeight = footerProgress.getMeasuredHeight();
            headerHeight = headerProgress.getMeasuredHeight();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                WindowManager wm = activity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                refreshDistance = size.y / 10.0f;
                loadDistance = refreshDistance;
            }

            stepDistance = (refreshDistance - headerHeight) / 4f;
            if (stepDistance <= 0) {
                stepDistance = 3f;
                Logger.d("PullToRefreshLayout", "moveDownDist is under zero, set value 3.");
            }
            refreshState = 0;
            footerView.setVisibility(View.GONE);
        }

        if (pullDownY + pullUpY < 0) {
            Logger.d("PullToRefreshLayout", "onLayout, pullUpY :" + pullUpY + ", pullDownY:" + pullDownY);
        }
        // All three children move by the net offset: the header ends where the content starts and
        // the footer starts where it ends. Example: pullDownY 120 puts the content top and the
        // header bottom at 120.
        headerView.layout(0, (int) (pullDownY + pullUpY) - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) (pullDownY + pullUpY));
        contentView.layout(0, (int) (pullDownY + pullUpY), contentView.getMeasuredWidth(), (int) (pullDownY + pullUpY) + contentView.getMeasuredHeight());
        footerView.layout(0, (int) (pullDownY + pullUpY) + contentView.getMeasuredHeight(), footerView.getMeasuredWidth(), (int) (pullDownY + pullUpY) + contentView.getMeasuredHeight() + footerView.getMeasuredHeight());

    }

    public void setOnInterceptListener(InterceptChecker checker) {
        interceptChecker = checker;
    }

    public interface InterceptChecker {
        public boolean shouldIntercept();
    }
    /**
     * Listen to pull down and pull up event
     */
    public interface RefreshListener {
        /**
         * Refresh event
         */
        void onRefresh();

        /**
         * Load more event
         */
        void onLoadMore();
    }

    /**
     * Drives the rebound with a Handler rather than java.util.Timer; RefreshTask is only ever
     * posted as a Runnable that reposts itself.
     */
    public static final class RefreshTimer {
        ViewHandler viewHandler;
        RefreshTask refreshTask;
        Handler handler;

        public RefreshTimer(ViewHandler viewHandler) {
            this.viewHandler = viewHandler;
            this.handler = new Handler();
        }

        public final void cancel() {
            if (refreshTask != null) {
                handler.removeCallbacks(refreshTask);
            }
            // Removing all messages also drops ticks already queued on updateHandler, so none runs
            // after cancel.
            viewHandler.removeCallbacksAndMessages(null);
        }

        private static final class RefreshTask extends TimerTask {
            private long period;
            private ViewHandler viewHandler;
            private Handler delayHandler;

            public RefreshTask(ViewHandler viewHandler, Handler delayHandler) {
                this.viewHandler = viewHandler;
                this.period = 5;
                this.delayHandler = delayHandler;
            }
            @Override
            public final void run() {
                viewHandler.obtainMessage().sendToTarget();
                delayHandler.postDelayed(this, period);
            }
        }
    }
}
