package com.huawei.videocloud.ui.content.view.horizontallist.browse.listener;

/**
 * Told the screen bounds of a horizontally scrolling list, so that the pager around it leaves
 * swipes inside those bounds to the list. Zero bounds free the whole screen for the pager.
 */
public interface OnItemSelectListener {
    void onScrollChanged(float left, float top, float right, float bottom);
}
