/*
 * Holds the MemService, context and log tag that VodListTask reads, plus the callback interface
 * that task reports to. The controller itself starts no work.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public final class VodListController extends BaseController
{
    /**
     * Package-visible; VodListTask calls getVodList through it.
     */
    MemService   memService  = MemService.getInstance();
    public Context        context;
    
    
    static final String TAG        = VodListController.class.getSimpleName();
    
    public interface VodListCallback {
    	
        /**
         * Receives the loaded VOD list.
         * @param vodList the loaded list, may be null
         */
        void onVodListLoaded(List<Vod> vodList);
    }
    
    public VodListController(Context context)
    {
        this.context = context;
    }
    
}
