package com.huawei.videocloud.ui.content.view.horizontallist.browse;

/**
 * Holds the listener through which the browse pages report their horizontal lists to the browse
 * screen.
 */
public final class BrowseScrollListener {

    private BrowseScrollListener() {
    }

    /**
     * The browse screen's side of {@link com.huawei.videocloud.ui.content.view.horizontallist.browse.listener.OnItemSelectListener}:
     * it takes the bounds as the pager's scroll parameters.
     */
    public interface OnItemSelectListener
            extends com.huawei.videocloud.ui.content.view.horizontallist.browse.listener.OnItemSelectListener {

        void setScrollParams(float left, float top, float right, float bottom);

        @Override
        default void onScrollChanged(float left, float top, float right, float bottom) {
            setScrollParams(left, top, right, bottom);
        }
    }
}
