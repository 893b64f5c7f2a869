package com.huawei.videocloud.controller.personal.callback;

import com.huawei.videocloud.controller.personal.b.BookmarkCallbackInterface;

/**
 * BookmarkCallbackInterface under the name the "mine" screen uses.
 */
public interface PersonalBookmarkCallback extends BookmarkCallbackInterface {
}
