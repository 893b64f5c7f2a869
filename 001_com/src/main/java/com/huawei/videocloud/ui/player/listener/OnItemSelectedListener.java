/*
 * Callback that reports the index of the item picked in a list.
 */
package com.huawei.videocloud.ui.player.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
