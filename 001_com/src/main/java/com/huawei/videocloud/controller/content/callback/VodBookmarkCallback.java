package com.huawei.videocloud.controller.content.callback;

/**
 * BookmarkCallback under the name the "mine" screen implements it by.
 */
public interface VodBookmarkCallback extends BookmarkCallback
{
}
