/*
 * Starts paged VOD loads for a category. It exposes its MemService, listener and log tag to
 * VodSubItemTask, which does the fetching and calls the listener. Each load uses a fresh task.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.VodSubItemControllerInterface;
import com.huawei.videocloud.controller.content.callback.VodListCallback;
import com.huawei.videocloud.sdk.MemService;

public final class VodSubItemController extends BaseController implements VodSubItemControllerInterface
{
    public Context      context;
    
    MemService          memService = null;
    
    /**
     * May be null; VodSubItemTask checks it before each callback.
     */
    VodListCallback listener   = null;
    
    static final String TAG        = VodSubItemController.class.getSimpleName();
    
    public VodSubItemController(Context context, VodListCallback listener)
    {
        this.context = context;
        this.listener = listener;
        this.memService = MemService.getInstance();
    }

    /**
     * Loads one page of the category's VODs from offset; the result goes to the listener.
     */
    public void loadSubVodItemList(String categoryId, int offset)
    {
        VodSubItemTask task = new VodSubItemTask(this, context, categoryId, offset);
        // The task is registered before it starts, and the value returned by registeTask is
        // discarded.
        registeTask(task);
        task.execute();
    }
}
