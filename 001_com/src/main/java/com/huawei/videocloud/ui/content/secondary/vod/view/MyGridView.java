/*
 * A GridView that measures to its full content height and takes over horizontal swipes to the left
 * from its children. onInterceptTouchEvent records the start point on a down event and the delta
 * on each move event, then claims the gesture once the swipe is mostly horizontal and leftward.
 * The measuring flag is true from onMeasure until the next onLayout.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.elrotec.framework.plugable.Logger;

public class MyGridView extends GridView {
    private double currentX;
    private double currentY;
    private double deltaX;
    private double deltaY;
    private boolean intercepted;
    public boolean measuring;
    private double startX;
    private double startY;

    public MyGridView(Context context) {
        super(context);
        this.intercepted = false;
    }

    public MyGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.intercepted = false;
    }

    public MyGridView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.intercepted = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is a down event, which resets the deltas and records where the gesture started.
        if (motionEvent.getAction() == 0) {
            this.intercepted = false;
            this.currentY = 0.0d;
            this.currentX = 0.0d;
            this.deltaY = 0.0d;
            this.deltaX = 0.0d;
            this.startX = (double) motionEvent.getX();
            this.startY = (double) motionEvent.getY();
        } else if (motionEvent.getAction() == 2) {
            this.currentX = (double) motionEvent.getX();
            this.currentY = (double) motionEvent.getY();
            this.deltaX = this.currentX - this.startX;
            this.deltaY = this.currentY - this.startY;
        }
        // The grid intercepts only a leftward move that is more horizontal than vertical and
        // longer than 20px. For example, dx -30 with dy 10 is intercepted, while dx -15 or dx 40
        // is passed to GridView.
        if (this.deltaX >= 0.0d || Math.abs(this.deltaX) <= Math.abs(this.deltaY) || Math.abs(this.deltaX) <= 20.0d) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        this.intercepted = true;
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is replaced by a very large AT_MOST height, so the grid
        // measures every row and does not scroll inside itself.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE);
        this.measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOverScrollMode(int i) {
        // Over-scroll is always forced to NEVER (2), whatever mode the caller passes in.
        super.setOverScrollMode(2);
    }

    @Override
    public void onRtlPropertiesChanged(int i) {
        Logger.d("MyGridView", "onRtlPropertiesChanged start.");
        super.onRtlPropertiesChanged(i);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.measuring = false;
        super.onLayout(changed, left, top, right, bottom);
    }
}
