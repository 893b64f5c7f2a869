/*
 * Callback that receives a loaded count as one int size value.
 */
package com.huawei.videocloud.ui.content.listener;

public  interface LoadCountListener {
    void onCountLoaded(int size);
}
