/*
 * Single no-argument callback that VodRecommendAdapter calls first on each item tap.
 */
package com.huawei.videocloud.ui.content.secondary.vod.adapter.callback;

public interface ClickCallback {
    void onClicked();
}
