/*
 * Adapts the generic pull-to-refresh base to a plain RecyclerView. The base uses the two readiness
 * checks to decide whether a drag should start a refresh at the top or a load at the bottom.
 */
package com.huawei.videocloud.framework.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private static final String TAG = "PullToRefreshRecyclerView";

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }


    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    /**
     * Ready only when the first attached child's top is at or below the list's top; an empty list
     * gives false.
     */
    @Override
    protected boolean isReadyForPullDown() {
        View firstVisibleChild = getRefreshableView().getChildAt(0);
        if (firstVisibleChild != null) {
            return firstVisibleChild.getTop() >= getRefreshableView().getTop();
        }
        return false;
    }


    /**
     * With no children the index is -1, so getChildAt returns null and the result is false.
     */
    @Override
    protected boolean isReadyForPullUp() {
        View lastVisibleChild = getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1);
        if (lastVisibleChild != null) {
            return getRefreshableView().getBottom() >= lastVisibleChild.getBottom();
        }

        return false;
    }


}
