/*
 * Wraps a custom ScrollView in the pull-to-refresh base so a page can gain pull gestures.
 * setContentView moves an existing view into the inner ScrollView and puts this widget in its old
 * place. The base then checks scroll position through the readiness methods.
 */
package com.huawei.videocloud.framework.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.framework.widget.scrollview.MyScrollView;
import com.elrotec.framework.plugable.Logger;

public class PullToRefreshScrollView extends
        PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new MyScrollView(context);
    }

    /**
     * 将contentView从原父控件移到内部ScrollView中，并用本控件替换其位置
     */
    public void setContentView(View contentView) {
        ScrollView scrollView = getRefreshableView();

        ViewParent p = contentView.getParent();
        // A view with no parent is left untouched, so nothing is added to the ScrollView.
        if (p != null) {
            ViewGroup parent = (ViewGroup) p;
            // Index and params are captured before removal, since both are lost once the view is
            // detached.
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeView(contentView);

            // Placed at contentView's old index with its layout params.
            parent.addView(this, index, params);

            // This runs only after removeView, because a view cannot be added while it still has
            // another parent.
            scrollView.addView(contentView);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Ready only at the very top, where scrollY is 0.
        return mRefreshableView.getScrollY() == 0;
    }


    @Override
    protected boolean isReadyForPullUp() {
        boolean result = false;
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            Logger.d("scrollview",
                    "scrollY()" + mRefreshableView.getScrollY() + "getHeight" + scrollViewChild.getHeight() + "getHeight)" + getHeight());
            Logger.d("scrollview", "result" + (mRefreshableView.getScrollY() >= scrollViewChild.getHeight() - getHeight()));
            // Example: with a child 1500 tall and this widget 600 tall, a scrollY of 900 or more
            // reports ready. With no child, the result stays false.
            result = (mRefreshableView.getScrollY() >= scrollViewChild.getHeight() - getHeight());
        }
        return result;
    }

}
