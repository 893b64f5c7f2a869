/*
 * Lets the user drag an activity's whole content sideways and finishes the activity when the drag
 * is released far enough. attachToActivity moves the decor view's first child into this layout and
 * puts this layout in the decor view, so scrolling this layout shifts everything.
 * onInterceptTouchEvent decides whether to take a gesture. onTouchEvent scrolls by each move's
 * delta and, on release, starts a Scroller animation either off screen or back to zero.
 * computeScroll steps that animation and calls finish on the activity when it ends with
 * isFinishing set.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.huawei.videocloud.ui.content.secondary.vod.VodScreenActivity;
import com.elrotec.framework.plugable.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 封装Activity,统一处理Activity左滑关闭功能
 */
public class SwipeBackLayout extends FrameLayout {
    private static final String TAG = SwipeBackLayout.class.getSimpleName();

    /**
     * The parent of the moved decor child, which is this layout because addView runs before
     * setContentView. A negative scrollX shows the content shifted right.
     */
    private View scrollTarget;
    private Context context;

    /**
     * Platform slop distance in pixels; movement under it counts as neither a drag nor vertical
     * drift.
     */
    private int touchSlop;

    /**
     * isDragging is set once a move passes the slop horizontally with vertical drift under it, and
     * cleared on UP. isFinishing tells computeScroll whether to finish the activity when the
     * animation ends.
     */
    private boolean isDragging;
    private boolean isFinishing;

    /**
     * Raw screen coordinates: downX and downY come from ACTION_DOWN in onInterceptTouchEvent, and
     * lastX is the previous MOVE's x, used for per-event deltas.
     */
    private int downX;
    private int downY;
    private int lastX;

    /**
     * Set in onLayout and 0 before the first changed layout; it sets the one-third finish
     * threshold and the off-screen end point.
     */
    private int width;

    private Scroller scroller;
    private SwipeGate swipeGate;
    /**
     * Filled by collectViewPagers from onLayout and used for the screen-coordinate hit test.
     */
    private List<ViewPager> viewPagers = new LinkedList<>();

    //vod屏幕高度
    private int screenHeight;
    private ScrollView scrollView;
    /**
     * True makes interception defer to the superclass and makes onTouchEvent refuse ACTION_DOWN.
     */
    private boolean passThrough;
    /**
     * Flips the accepted drag direction from rightward to leftward in both touch methods.
     */
    private boolean moveLeft;

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public SwipeBackLayout(Context context) {
        super(context);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setMoveLeft(boolean moveLeft) {
        this.moveLeft = moveLeft;
    }

    public void setLis(SwipeGate swipeGate) {
        this.swipeGate = swipeGate;
    }

    /**
     * 将SwipeBackLayout解析为View并添加到Activity的DecorView中
     *
     * @param activity
     */
    public final void attachToActivity(Activity activity) {
        // Screen height is only measured for VodScreenActivity; otherwise it stays 0, and then the
        // half-screen test below needs scrollY at most 0 and a negative touch y.
        if (activity instanceof VodScreenActivity) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            screenHeight = outPoint.y;
        }
        this.activity = activity;
        // The theme's window background is set on the moved content so that it keeps that
        // background inside this layout.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        // The child must leave the decor view before addView, because a view with a parent cannot
        // be added again; this layout then goes back into the decor view in its place.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        decorChild.setBackgroundResource(background);
        //将decorChild从DecorView中移除并添加到SwipeBackLayout中
        decorView.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);

        //再将SwipeBackLayout添加到DecorView中
        decorView.addView(this);
    }

    /**
     * Must run after addView, because it stores the view's new parent.
     */
    private void setContentView(View view) {
        scrollTarget = (View) view.getParent();
    }

    /**
     * Set in attachToActivity; computeScroll calls finish on it, so attaching must come before any
     * drag can finish.
     */
    private Activity activity;

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //页面处于不可拖动状态时不拦截
        if (swipeGate != null && swipeGate.isSwipeBlocked()) {
            return false;
        }
        //如果有ViewPager，检测该左滑手势是否在ViewPager内部
        ViewPager viewPager = null;
        // The hit test uses screen coordinates on both sides (getLocationOnScreen and raw event x
        // and y) and keeps the first pager under the touch.
        if (viewPagers != null && viewPagers.size() != 0) {
            Rect hitRect = new Rect();
            int[] location = new int[2];
            for (ViewPager vp : viewPagers) {
                vp.getLocationOnScreen(location);
                hitRect.set(location[0], location[1], location[0] + vp.getWidth(), location[1] + vp.getHeight());
                if (hitRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    viewPager = vp;
                    break;
                }
            }
        }

        if (passThrough) {
            return super.onInterceptTouchEvent(event);
        }
        //在ViewPager内部且不在第一页时，无法左滑
        if (viewPager != null && (viewPager.getCurrentItem() != 0 || (moveLeft && viewPager.canScrollHorizontally(1)))) {
            return super.onInterceptTouchEvent(event);
        }

        //ScrollView未滚过半屏且触点在屏幕上半部分时不拦截
        if (scrollView != null) {
            // Example with screenHeight 2000: scrollY 800 and touch y 600 are both at or under
            // 1000, so this layout does not take the gesture.
            if (scrollView.getScrollY() <= screenHeight * 0.5 && event.getY() < screenHeight * 0.5) {
                return super.onInterceptHoverEvent(event);
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted; it only records the start points that later MOVE
                // checks measure from.
                downX = lastX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getRawX();
                // A rightward move beyond touchSlop with vertical drift under touchSlop is taken
                // over unless moveLeft is set.
                if (!moveLeft && currentX - downX > touchSlop && (Math.abs((int) event.getRawY() - downY) < touchSlop)) {
                    return true;
                }
                // The mirror case: a leftward move past the slop is taken only when moveLeft is
                // set.
                if (downX - currentX > touchSlop && (Math.abs((int) event.getRawY() - downY) < touchSlop)) {
                    if (moveLeft) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    // 左滑检测
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true once the gesture is accepted, so this layout keeps the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && ((swipeGate != null && swipeGate.isSwipeBlocked()) || passThrough)) {
            // Refusing DOWN makes this layout receive none of that gesture's later events.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                int currentX = (int) event.getRawX();

                // dx is positive when the finger moves left, so scrollBy makes scrollX follow the
                // finger. Example: x moving from 100 to 130 gives dx -30, and the content moves 30
                // px right.
                int dx = lastX - currentX;
                lastX = currentX;

                // Once set, isDragging stays true until UP even if later vertical drift passes the
                // slop.
                if (Math.abs(currentX - downX) > touchSlop && (Math.abs((int) event.getRawY() - downY) < touchSlop)) {
                    isDragging = true;
                }
                // Scrolls only while the finger is on the accepted side of downX. lastX still
                // updates, so crossing back resumes with a one-step delta.
                if (currentX - downX >= 0 && isDragging && moveLeft == false) {
                    scrollTarget.scrollBy(dx, 0);
                } else if (downX - currentX >= 0 && isDragging && moveLeft) {
                    scrollTarget.scrollBy(dx, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // 如果已经滑动超过窗体三分之一的宽度则finish
                if (scrollTarget.getScrollX() <= (-width / 3)) {
                    isFinishing = true;
                    int dxEnd = width + scrollTarget.getScrollX(); //水平方向移动的距离
                    scroller.startScroll(scrollTarget.getScrollX(), 0, -dxEnd + 1, 0, Math.abs(dxEnd)); //setContentView对象的平移效果
                    postInvalidate(); //重新绘制界面
                } else if (scrollTarget.getScrollX() >= (width / 3)) {
                    isFinishing = true;
                    int dxEnd = width - scrollTarget.getScrollX(); //水平方向移动的距离
                    scroller.startScroll(scrollTarget.getScrollX(), 0, dxEnd, 0); //setContentView对象的平移效果
                    postInvalidate(); //重新绘制界面
                } else {
                    // 将窗口移回
                    int dxEnd = scrollTarget.getScrollX(); //水平方向移动的距离
                    scroller.startScroll(scrollTarget.getScrollX(), 0, -dxEnd, 0, Math.abs(dxEnd)); //setContentView对象的平移效果
                    postInvalidate(); //重新绘制界面
                    isFinishing = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
            default:
                break;
        }
        // Every event apart from a refused DOWN is consumed.
        return true;
    }

    //递归收集视图树中所有的ViewPager
    private void collectViewPagers(List<ViewPager> viewPagers, ViewGroup viewGroup) {
        // Depth-first walk that adds each ViewPager it meets and does not descend into one, so
        // pagers nested inside a pager are not collected.
        int childCount = viewGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewPager) {
                viewPagers.add((ViewPager) child);
            } else if (child instanceof ViewGroup) {
                collectViewPagers(viewPagers, (ViewGroup) child);
            }
        }
    }

    // 宽度初始化
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds changed, which refreshes width and rescans the tree for
        // pagers.
        if (changed) {
            width = getWidth();
            collectViewPagers(viewPagers, this);
            Logger.i(TAG, "ViewPager size = " + viewPagers.size());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    //重写函数
    @Override
    public void computeScroll() {
        //动画是否已经完成
        if (scroller.computeScrollOffset()) {
            //设置setContentView
            scrollTarget.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            //重新绘制
            postInvalidate();
            //设置退出动画结束退出
            if (scroller.isFinished() && isFinishing) {
                activity.finish();
            }
        }
    }

    /**
     * Sets passThrough; see that field for what it turns off.
     */
    public void setFlag(boolean passThrough) {
        this.passThrough = passThrough;
    }

    /**
     * Returning true blocks interception and makes onTouchEvent refuse ACTION_DOWN.
     */
    public interface SwipeGate {
        public boolean isSwipeBlocked();
    }
}
