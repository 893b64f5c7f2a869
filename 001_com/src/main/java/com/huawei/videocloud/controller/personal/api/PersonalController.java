package com.huawei.videocloud.controller.personal.api;

import com.huawei.videocloud.controller.personal.a.BookmarkControllerInterface;

/**
 * BookmarkControllerInterface under the name the "mine" screen uses.
 */
public interface PersonalController extends BookmarkControllerInterface {
}
