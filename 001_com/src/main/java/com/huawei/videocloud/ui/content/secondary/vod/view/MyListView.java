/*
 * A ListView that measures to its full content height, with over-scroll turned off. The measuring
 * flag is true from onMeasure until the next onLayout.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
    private boolean measuring;

    public MyListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets every row be measured, so the list's height covers all
        // its items.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE);
        this.measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOverScrollMode(int i) {
        // Over-scroll is always NEVER (2), whatever mode is requested.
        super.setOverScrollMode(2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.measuring = false;
        super.onLayout(changed, left, top, right, bottom);
    }
}
