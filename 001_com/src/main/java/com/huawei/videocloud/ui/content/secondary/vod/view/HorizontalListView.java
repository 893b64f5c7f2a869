/*
 * A horizontally scrolling AdapterView that lays adapter views side by side, reuses views that
 * scroll off either edge, and scrolls by touch gestures and Scroller flings. Touch events go from
 * dispatchTouchEvent to a GestureDetector whose listener moves currentX, starts or stops a fling,
 * or reports taps and long presses. onLayout does all the placement: it applies pending resets,
 * clamps currentX to the range 0 to maxX, recycles and refills children for the scroll delta, and
 * positions them. Flags and scroll values written from the listeners are changed inside blocks
 * synchronized on the view.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.elrotec.framework.plugable.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
    protected ListAdapter adapter;
    /**
     * This is the scroll position in pixels that the next layout should show; a larger value moves
     * the content further left.
     */
    protected int currentX;
    private final String tag = "HorizontalListView";
    private boolean dataChanged = false;
    /**
     * onChanged only marks needsReset, so the next layout rebuilds the children at the current
     * scroll position. onInvalidated resets all state right away, scroll included, back to 0.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public final void onChanged() {
            synchronized (HorizontalListView.this) {
                HorizontalListView.this.needsReset = true;
            }
            HorizontalListView.this.invalidate();
            HorizontalListView.this.requestLayout();
        }

        @Override
        public final void onInvalidated() {
            HorizontalListView.this.resetAndRelayout();
            HorizontalListView.this.invalidate();
            HorizontalListView.this.requestLayout();
        }
    };
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // Stopping the fling lets a touch catch a moving list. The true result makes
            // dispatchTouchEvent report the down event as handled.
            return HorizontalListView.this.stopFling();
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return HorizontalListView.this.fling(f);
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left. For example, a 30px drag to
                // the left adds 30 to currentX and shifts the content 30px left on the next
                // layout.
                HorizontalListView.this.currentX = HorizontalListView.this.currentX + ((int) f);
            }
            HorizontalListView.this.requestLayout();
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // firstPosition is the adapter index just before the first child, so child i is
            // position firstPosition + 1 + i. For example, with firstPosition 4, child 0 is item
            // 5.
            for (int i = 0; i < HorizontalListView.this.getChildCount(); i++) {
                View childAt = HorizontalListView.this.getChildAt(i);
                if (isTouchInside(motionEvent, childAt)) {
                    if (HorizontalListView.this.itemClickListener != null) {
                        HorizontalListView.this.itemClickListener.onItemClick(HorizontalListView.this, childAt, HorizontalListView.this.firstPosition + 1 + i, HorizontalListView.this.adapter.getItemId(HorizontalListView.this.firstPosition + 1 + i));
                    }
                    if (HorizontalListView.this.itemSelectedListener != null) {
                        HorizontalListView.this.itemSelectedListener.onItemSelected(HorizontalListView.this, childAt, HorizontalListView.this.firstPosition + 1 + i, HorizontalListView.this.adapter.getItemId(HorizontalListView.this.firstPosition + 1 + i));
                    }
                    // Only the first child hit is reported, and the tap counts as consumed whether
                    // or not any child was hit.
                    return true;
                }
            }
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {
            int childCount = HorizontalListView.this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = HorizontalListView.this.getChildAt(i);
                if (isTouchInside(motionEvent, childAt)) {
                    if (HorizontalListView.this.itemLongClickListener != null) {
                        HorizontalListView.this.itemLongClickListener.onItemLongClick(HorizontalListView.this, childAt, HorizontalListView.this.firstPosition + 1 + i, HorizontalListView.this.adapter.getItemId(i + (HorizontalListView.this.firstPosition + 1)));
                    }
                    return;
                }
            }
        }

        // The bounds and the touch point are both taken in screen coordinates, so the test does
        // not depend on this view's own scroll or offset.
        private boolean isTouchInside(MotionEvent motionEvent, View view) {
            Rect rect = new Rect();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewLeft = location[0];
            int viewRight = view.getWidth() + viewLeft;
            int viewTop = location[1];
            rect.set(viewLeft, viewTop, viewRight, view.getHeight() + viewTop);
            return rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        }
    };
    /**
     * This is the scroll position at which the children were last laid out; onLayout compares it
     * with currentX to find how far to move them.
     */
    protected int previousX;
    /**
     * Detached children wait here and go back to the adapter as convertView. poll returns null
     * when the queue is empty, so the adapter must accept a null convertView.
     */
    private Queue<View> removedViewQueue = new LinkedList<>();
    protected Scroller scroller;
    private boolean needsReset = false;
    private boolean scrollable = true;
    private int velocityThreshold = 6;
    private int friction = 13;
    private int minOffset = -32;
    /**
     * It stays at -1 while item 0 is the first child, which is why the left fill stops at values
     * below 0.
     */
    private int firstPosition = -1;
    /**
     * This is the index of the next item to add on the right, one past the last child.
     */
    private int lastPosition = 0;
    private int targetX = 0;
    /**
     * The end of the content is not known until the last item has been laid out, so maxX starts
     * with no limit.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * This is the x position of the first child's left edge, and it goes negative once the list
     * has scrolled.
     */
    private int leftOffset = 0;
    private OnItemSelectedListener itemSelectedListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnTouchListener touchListener;

    public HorizontalListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        resetState();
    }

    /**
     * The Scroller and the GestureDetector are made new here, which drops any fling in progress.
     */
    private synchronized void resetState() {
        this.firstPosition = -1;
        this.lastPosition = 0;
        this.leftOffset = 0;
        this.previousX = 0;
        this.currentX = 0;
        this.maxX = Integer.MAX_VALUE;
        this.scroller = new Scroller(getContext());
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * listAdapter must be non-null because the observer is registered on it at once. The old
     * adapter is unregistered first, so it no longer triggers relayouts.
     */
    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = listAdapter;
        this.adapter.registerDataSetObserver(this.dataSetObserver);
        resetAndRelayout();
    }

    private synchronized void resetAndRelayout() {
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int i) {
    }

    /**
     * Index -1 adds the view on the right and index 0 adds it on the left. Views without layout
     * params get MATCH_PARENT in both directions.
     */
    private void addAndMeasureChild(View view, int i) {
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(-1, -1);
        }
        addViewInLayout(view, i, layoutParams, true);
        // The child is measured AT_MOST this view's current width and height, so the layout must
        // already have run once for its sizes to be useful.
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(getHeight(), Integer.MIN_VALUE));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.adapter != null) {
            // Both flags rebuild from an empty child list. A data change from the observer keeps
            // the old scroll position, while setScrollTo jumps to targetX. With previousX reset to
            // 0, the refill below covers the whole span up to that position.
            if (this.needsReset || this.dataChanged) {
                int oldX = this.previousX;
                resetState();
                removeAllViewsInLayout();
                if (this.dataChanged) {
                    this.currentX = this.targetX;
                } else {
                    this.currentX = oldX;
                }
                this.dataChanged = false;
                this.needsReset = false;
            }
            // While a fling runs, the Scroller's current x replaces the position from gestures.
            if (this.scroller.computeScrollOffset()) {
                this.currentX = this.scroller.getCurrX();
            }
            // Hitting either bound also ends any fling, so the Scroller does not keep pushing past
            // the edge.
            if (this.currentX <= 0) {
                this.currentX = 0;
                this.scroller.forceFinished(true);
            }
            if (this.currentX >= this.maxX) {
                this.currentX = this.maxX;
                this.scroller.forceFinished(true);
            }
            // For example, previousX 100 and currentX 130 give dx -30, and every child moves 30px
            // left.
            int dx = this.previousX - this.currentX;
            // Recycle children that scrolled past the left edge
            for (View childAt = getChildAt(0); childAt != null && childAt.getRight() + dx <= 0; childAt = getChildAt(0)) {
                // Adding the removed width keeps the remaining children at the same screen
                // position.
                this.leftOffset += childAt.getMeasuredWidth();
                if (this.removedViewQueue.offer(childAt)) {
                    Logger.d("HorizontalListView", "mRemovedViewQueue.offer(child) sucess!");
                } else {
                    Logger.d("HorizontalListView", "mRemovedViewQueue.offer(child) fail!");
                }
                removeViewInLayout(childAt);
                this.firstPosition++;
            }
            // Recycle children that scrolled past the right edge
            while (true) {
                View lastChild = getChildAt(getChildCount() - 1);
                // A child is removed only once its left edge, after the shift, is at or past the
                // right edge of this view.
                if (lastChild == null || lastChild.getLeft() + dx < getWidth()) {
                    break;
                }
                if (this.removedViewQueue.offer(lastChild)) {
                    Logger.d("HorizontalListView", "mRemovedViewQueue.offer(child) sucess!");
                } else {
                    Logger.d("HorizontalListView", "mRemovedViewQueue.offer(child) fail!");
                }
                removeViewInLayout(lastChild);
                this.lastPosition--;
            }
            View rightChild = getChildAt(getChildCount() - 1);
            int rightEdge = rightChild != null ? rightChild.getRight() : 0;
            // Fill items on the right
            while (rightEdge + dx < getWidth() && this.lastPosition < this.adapter.getCount()) {
                View child = this.adapter.getView(this.lastPosition, this.removedViewQueue.poll(), this);
                addAndMeasureChild(child, -1);
                rightEdge += child.getMeasuredWidth();
                // maxX is fixed when the last item is added. For example, with width 1000,
                // previousX 0 and a final right edge of 1600, maxX becomes 600.
                if (this.lastPosition == this.adapter.getCount() - 1) {
                    this.maxX = (this.previousX + rightEdge) - getWidth();
                }
                // Content narrower than the view gives a negative result, which is clamped so the
                // list cannot scroll.
                if (this.maxX < 0) {
                    this.maxX = 0;
                }
                this.lastPosition++;
            }
            View leftChild = getChildAt(0);
            int leftEdge = leftChild != null ? leftChild.getLeft() : 0;
            // Fill items on the left
            while (leftEdge + dx > 0 && this.firstPosition >= 0) {
                View child = this.adapter.getView(this.firstPosition, this.removedViewQueue.poll(), this);
                addAndMeasureChild(child, 0);
                leftEdge -= child.getMeasuredWidth();
                this.firstPosition--;
                this.leftOffset -= child.getMeasuredWidth();
            }
            if (getChildCount() > 0) {
                // dx is applied once to leftOffset, and then the children are placed one after
                // another from that point, top-aligned at their measured height.
                this.leftOffset += dx;
                int childLeft = this.leftOffset;
                for (int index = 0; index < getChildCount(); index++) {
                    View child = getChildAt(index);
                    int measuredWidth = child.getMeasuredWidth();
                    child.layout(childLeft, 0, childLeft + measuredWidth, child.getMeasuredHeight());
                    // The next child starts after this child's width plus its own right padding.
                    childLeft += child.getPaddingRight() + measuredWidth;
                }
            }
            this.previousX = this.currentX;
            // maxX can shrink during this pass once the last item appears. A position past it is
            // pulled back, and another layout is queued to show the corrected position.
            if (this.previousX > this.maxX) {
                this.currentX = this.maxX;
                post(new Runnable() {
                    @Override
                    public final void run() {
                        HorizontalListView.this.requestLayout();
                    }
                });
            }
            // Requesting a layout on every frame while the Scroller runs is what animates a fling.
            if (!this.scroller.isFinished()) {
                post(new Runnable() {
                    @Override
                    public final void run() {
                        HorizontalListView.this.requestLayout();
                    }
                });
            }
        }
    }

    /**
     * The target is clamped against the maxX known now, which has no upper limit until the last
     * item has been laid out. The jump itself happens in the next onLayout through dataChanged.
     */
    public void setScrollTo(int i) {
        this.targetX = i;
        if (this.targetX <= 0) {
            this.targetX = 0;
        }
        if (this.targetX >= this.maxX) {
            this.targetX = this.maxX;
        }
        synchronized (this) {
            this.dataChanged = true;
        }
        requestLayout();
    }

    @Override
    public synchronized boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, motionEvent);
        }
        return dispatchTouchEvent | this.gestureDetector.onTouchEvent(motionEvent);
    }

    protected final boolean fling(float f) {
        synchronized (this) {
            // The velocity is negated because a rightward fling has to decrease currentX. The
            // range 0 to maxX keeps the fling inside the content.
            this.scroller.fling(this.currentX, 0, (int) (-f), 0, 0, this.maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected final synchronized boolean stopFling() {
        this.scroller.forceFinished(true);
        return true;
    }
}
