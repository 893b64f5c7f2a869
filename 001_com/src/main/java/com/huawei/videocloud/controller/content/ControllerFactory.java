package com.huawei.videocloud.controller.content;

import android.content.Context;

import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodDetailController;

/**
 * ContentPresenterFactory under the name the download screens use.
 */
public final class ControllerFactory
{
    public static VodDetailController createVodDetailController(VodDetailCallback callback, Context context)
    {
        return ContentPresenterFactory.createVodDetailPresenter(callback, context);
    }
}
