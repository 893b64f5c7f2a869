/*
 * Static helpers that build the VOD detail and bookmark controllers, each bound to a callback and
 * an Android context supplied by the caller.
 */
package com.huawei.videocloud.controller.content;

import android.content.Context;

import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;
import com.huawei.videocloud.controller.content.impl.VodDetailController;

/**
 * 内容媒资类的Factory对象
 */
public final class ContentPresenterFactory
{

    /**
     * 获取对象实例
     * @param callback 点播详情回调接口
     * @return VodDetailController 点播详情Presenter
     */
    public static VodDetailController createVodDetailPresenter(VodDetailCallback callback, Context context)
    {
        // The detail controller's constructor takes the callback first and the context second.
        return new VodDetailController(callback, context);
    }

    /**
     * 
     * @param callback 回调接口
     * @param context 上下文
     * @return BookmarkController 追看回调Presenter
     */
    public static BookmarkController createBookmarkPresenter(BookmarkCallback callback, Context context)
    {
        // Unlike the detail controller, the bookmark controller's constructor takes the context
        // before the callback, so the arguments are swapped here.
        return new BookmarkController(context, callback);
    }
}
