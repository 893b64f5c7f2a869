package com.huawei.videocloud.ui.content.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.huawei.videocloud.ui.content.view.MyScrollView;

/**
 * The framework's pull-to-refresh scroll view with this package's {@link MyScrollView} inside, so
 * the column pages can listen for scroll stops and positions.
 */
public class PullToRefreshScrollView extends com.huawei.videocloud.framework.widget.refresh.PullToRefreshScrollView {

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
}
