/*
 * Callback with a single no-argument method that signals a failed load.
 */
package com.huawei.videocloud.ui.content.listener;

public  interface LoadFailListener{
    void onLoadFailed();
}
