/*
 * Gives the "mine" screen a concrete PersonalController by reusing BookmarkController's behaviour
 * as it is, with no state or methods of its own.
 */
package com.huawei.videocloud.controller.personal.impl;

import android.content.Context;

import com.huawei.videocloud.controller.personal.api.PersonalController;
import com.huawei.videocloud.controller.personal.b.BookmarkCallbackInterface;
import com.huawei.videocloud.controller.personal.c.BookmarkController;

/**
 * The bookmark controller (personal.c.BookmarkController) under the name the "mine" screen uses.
 */
public final class PersonalControllerImpl extends BookmarkController implements PersonalController {

    /**
     * Both arguments go unchanged to BookmarkController's constructor.
     */
    public PersonalControllerImpl(Context context, BookmarkCallbackInterface callback) {
        super(context, callback);
    }
}
