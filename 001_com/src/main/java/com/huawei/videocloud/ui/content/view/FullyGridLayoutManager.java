/*
 * Grid layout manager that measures its RecyclerView to fit every item, so the list can sit inside
 * a scrolling parent at full size. onMeasure takes each item view from the recycler and measures
 * it with its margins. It sums one item size per row (vertical) or per column (horizontal), then
 * lets an EXACTLY spec override the sum before setting the measured dimension.
 */
package com.huawei.videocloud.ui.content.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    private int[] itemSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        final int childCount = getItemCount();
        final int columnCount = getSpanCount();
        for (int i = 0; i < childCount; i++) {
            View child = null;
            
            // Mode 0 is MeasureSpec.UNSPECIFIED, so getChildMeasureSpec lets the child size itself
            // unless its layout params give a fixed size.
            final int widthSpecWithoutPadding = View.MeasureSpec.makeMeasureSpec(i, 0);
            final int heightSpecWithoutPadding = View.MeasureSpec.makeMeasureSpec(i, 0);
            int itemWidthPlusMargins = 0;
            int itemHeightPlusMargins = 0;
            // view aliases the itemSize field, so a size written here persists; if no child is
            // returned or measuring throws, the previous item's size is counted again.
            int[] view = itemSize;
            if (i < getItemCount()) {
                try {
                    child = recycler.getViewForPosition(i);
                    if (child != null) {
                        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

                        final int widthSpecWithPadding = ViewGroup.getChildMeasureSpec(widthSpecWithoutPadding,
                                getPaddingLeft() + getPaddingRight(), lp.width);
                        final int heightSpecWithPadding = ViewGroup.getChildMeasureSpec(heightSpecWithoutPadding,
                                getPaddingTop() + getPaddingBottom(), lp.height);
                        child.measure(widthSpecWithPadding, heightSpecWithPadding);

                        itemWidthPlusMargins = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                        itemHeightPlusMargins = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                        view[0] = itemWidthPlusMargins;
                        view[1] = itemHeightPlusMargins;

                        // Recycling returns the temporary view to the pool so the real layout pass
                        // can reuse it.
                        recycler.recycleView(child);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // In a horizontal grid each span group forms a column, so width grows once per group
            // and height comes from the first item; vertical does the reverse. Example: 7 items
            // with 3 spans, vertical: rows start at 0, 3 and 6, giving three item heights.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % columnCount == 0) {
                    width += itemSize[0];
                }
                if (i == 0) {
                    height = itemSize[1];
                }
            } else {
                height = i % columnCount == 0 ? height + itemSize[1] : height;
                width = i == 0 ? itemSize[0] : width;
            }
        }

        // 最终的宽高,考虑当前的宽高模式和宽高值
        switch (widthMode) {
        case View.MeasureSpec.EXACTLY:
            width = widthSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
        default:
            break;
        }

        switch (heightMode) {
        case View.MeasureSpec.EXACTLY:
            height = heightSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
        default:
            break;
        }

        measuredHeight = height;
        measuredWidth = width;
        setMeasuredDimension(width, height);
    }
}
