package com.huawei.videocloud.framework.widget.refresh.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A refreshable view (a list or a scroll view) between a header and a footer loading layout. At
 * the top of its content the user pulls the header out to refresh; at the bottom, the footer to
 * load more. Letting go far enough calls the listener, and the layout stays open until the owner
 * reports completion.
 *
 * @param <T> the refreshable view, made by the subclass
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Told when a pull was let go far enough.
     */
    public interface PullRefreshListener<V extends View> {
        /**
         * The header was pulled out: reload, then call onPullDownRefreshComplete.
         */
        void onPullDownToRefresh();

        /**
         * The footer was pulled out: load more, then call onPullUpRefreshComplete.
         */
        void onPullUpToRefresh();
    }

    /**
     * The content follows the finger at this fraction of its movement.
     */
    private static final float PULL_RATIO = 0.5f;

    private static final int SCROLL_DURATION = 200;

    protected T mRefreshableView;

    public LoadingLayout headerLoadingLayout;

    private LoadingLayout footerLoadingLayout;

    private FrameLayout refreshableViewWrapper;

    private PullRefreshListener<T> refreshListener;

    private boolean pullRefreshEnabled = true;

    private boolean pullLoadEnabled;

    private ILoadingLayout.State pullDownState = ILoadingLayout.State.RESET;

    private ILoadingLayout.State pullUpState = ILoadingLayout.State.RESET;

    private final int touchSlop;

    private float lastMotionY;

    /**
     * A pull is under way, downwards (header) or upwards (footer).
     */
    private boolean pulling;

    private boolean pullingDown;

    private int headerHeight;

    private int footerHeight;

    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLoadingLayout = new LoadingLayout(context);
        footerLoadingLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(headerLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called from the constructor, before the subclass's own fields are set.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true when the content is at its top, so a downward pull refreshes
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * @return true when the content is at its bottom, so an upward pull loads more
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The frame around the refreshable view, for views laid over it.
     */
    public FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLoadingLayout;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setOnRefreshListener(PullRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /**
     * The index of the page this view belongs to becomes the header's refresh key.
     */
    public void setPage(int page) {
        headerLoadingLayout.refreshKey(String.valueOf(page));
    }

    /**
     * Closes the header after a refresh. Does nothing to a footer that is open.
     */
    public void onPullDownRefreshComplete() {
        setPullDownState(ILoadingLayout.State.RESET);
        if (getScrollY() < 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * Closes the footer after loading more. Does nothing to a header that is open.
     */
    public void onPullUpRefreshComplete() {
        setPullUpState(ILoadingLayout.State.RESET);
        if (getScrollY() > 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * The header and the footer lie just outside the top and bottom edges, hidden by negative
     * padding, so the refreshable view fills this view; a pull scrolls one of them into sight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLoadingLayout.measure(widthMeasureSpec, unspecified);
        footerLoadingLayout.measure(widthMeasureSpec, unspecified);
        headerHeight = headerLoadingLayout.getMeasuredHeight();
        footerHeight = footerLoadingLayout.getVisibility() == GONE ? 0 : footerLoadingLayout.getMeasuredHeight();
        if (getPaddingTop() != -headerHeight || getPaddingBottom() != -footerHeight) {
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes the touch from the children once it moves beyond the touch slop in a direction that
     * can pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    startPull(event.getY() - lastMotionY);
                    if (pulling) {
                        lastMotionY = event.getY();
                    }
                }
                break;
            default:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch; it is kept so that a pull can follow.
                lastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                if (!pulling) {
                    startPull(deltaY);
                }
                if (pulling) {
                    lastMotionY = event.getY();
                    pullBy(deltaY * PULL_RATIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A pull starts downwards at the top of the content or upwards at its bottom, when that side
     * is enabled and not refreshing already.
     */
    private void startPull(float deltaY) {
        if (Math.abs(deltaY) <= touchSlop) {
            return;
        }
        pullingDown = deltaY > 0;
        if (pullingDown) {
            pulling = pullRefreshEnabled && pullDownState != ILoadingLayout.State.REFRESHING
                    && isReadyForPullDown();
        } else {
            pulling = pullLoadEnabled && pullUpState != ILoadingLayout.State.REFRESHING && isReadyForPullUp();
        }
    }

    /**
     * Moves the content by the offset (positive is down), never past its resting place.
     */
    private void pullBy(float offset) {
        cancelScroll();
        if (pullingDown) {
            int scrollY = Math.min(0, (int) (getScrollY() - offset));
            scrollTo(0, scrollY);
            setPullDownState(-scrollY >= headerHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        } else {
            int scrollY = Math.max(0, (int) (getScrollY() - offset));
            scrollTo(0, scrollY);
            setPullUpState(scrollY >= footerHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    /**
     * Let go far enough, the header or footer stays open while the listener works; otherwise it
     * closes.
     */
    private void release() {
        if (pullingDown) {
            if (pullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                setPullDownState(ILoadingLayout.State.REFRESHING);
                smoothScrollTo(-headerHeight);
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                }
            } else {
                onPullDownRefreshComplete();
            }
        } else {
            if (pullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                setPullUpState(ILoadingLayout.State.REFRESHING);
                smoothScrollTo(footerHeight);
                if (refreshListener != null) {
                    refreshListener.onPullUpToRefresh();
                }
            } else {
                onPullUpRefreshComplete();
            }
        }
    }

    private void setPullDownState(ILoadingLayout.State state) {
        pullDownState = state;
        headerLoadingLayout.setState(state);
    }

    private void setPullUpState(ILoadingLayout.State state) {
        pullUpState = state;
        footerLoadingLayout.setState(state);
    }

    private void smoothScrollTo(int scrollY) {
        cancelScroll();
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private void cancelScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }
}
