package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.VodSubItemControllerInterface;
import com.huawei.videocloud.controller.content.callback.VodSubItemCallback;
import com.huawei.videocloud.sdk.MemService;

/**
 * Holds the service and callback that VodSubItemTask reads when it runs and reports a page.
 */
public final class VodSubItemController extends BaseController implements VodSubItemControllerInterface
{
    public Context      context;
    
    MemService          memService = null;
    
    VodSubItemCallback listener   = null;
    
    /**
     * VodSubItemTask also logs under this tag, so both classes share one log stream.
     */
    static final String TAG        = VodSubItemController.class.getSimpleName();
    
    public VodSubItemController(Context context, VodSubItemCallback listener)
    {
        this.context = context;
        this.listener = listener;
        this.memService = MemService.getInstance();
    }
}
