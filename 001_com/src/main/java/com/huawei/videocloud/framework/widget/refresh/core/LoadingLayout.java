package com.huawei.videocloud.framework.widget.refresh.core;

import android.content.Context;

import com.huawei.videocloud.framework.widget.refresh.PullProgressWhiteView;

/**
 * Header or footer of a PullToRefreshBase: the white loading animation, running while the layout is
 * pulled out or refreshing and stopped at rest.
 */
public class LoadingLayout extends PullProgressWhiteView implements ILoadingLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    @Override
    public void setState(State state) {
        if (state == State.RESET) {
            if (isAnimationStarted()) {
                stop();
            }
        } else if (!isAnimationStarted()) {
            start();
        }
    }
}
