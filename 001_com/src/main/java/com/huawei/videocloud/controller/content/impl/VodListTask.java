/*
 * Loads one page of VODs for a category from MemService and hands the list to a VodListCallback.
 * The only constructor fixes most request parameters: order type 3, offset 0, a null filter list
 * and useCache false. Only the category and the count vary. call builds a VodListRequest and
 * fetches through the controller's MemService. onSuccess unpacks the response, logs the sizes and
 * passes the list, possibly null, to the callback. Exceptions are only logged and never reach the
 * callback.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.content.impl.VodListController.VodListCallback;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public final class VodListTask extends AsyncLoadTask
{
    /**
     * Supplies the MemService that call uses.
     */
    final VodListController controller;
    
    final String               categoryId;
    final int                orderType;
    final int                offset;
    final int                count;
    /**
     * Always null from the only constructor, yet still passed to the request.
     */
    @SuppressWarnings("rawtypes")
	final List     filterList;
    final VodListCallback      callback;
    /**
     * False on every instance and passed as the second getVodList argument.
     */
    final boolean          useCache;
    
    public VodListTask(VodListController controller, Context context,
            String categoryId, int count, VodListCallback callback)
    {
        super(context);
        this.controller = controller;
        
        this.categoryId = categoryId;
        this.orderType = 3;
        this.offset = 0;
        this.count = count;
        this.callback = callback;
        this.filterList = null;
        this.useCache = false;
    }
    
    /**
     * async task to get vod list information from MemService.
     * @return Object
     * @throws Exception
     */
    @Override
    public Object call() throws Exception
    {
    	Logger.d(VodListController.TAG,
                "getVodList() task call()" + " vodCategoryID:" + categoryId
                        + ",orderType:" + orderType + ",offset:" + offset + ","
                        + "count:" + count + "," + "null == callback:"
                        + (null == callback));
        
        VodListRequest request = new VodListRequest();
        // A null or empty categoryId leaves the category unset on the request.
        if (!TextUtils.isEmpty(categoryId))
        {
            request.setVodListCategoryid(categoryId);
        }
        request.setOrderType(orderType);
        request.setCount(count);
        request.setOffset(offset);
        request.setFilterList(filterList);
        
        Logger.i(VodListController.TAG, "vodlistparameters=:" + request.toString());
        
        VodListResponse response = this.controller.memService.getVodList(
                request, this.useCache);
        
        return response;
    }
    
    @Override
    protected void onSuccess(Object result)
    {
        VodListResponse response = (VodListResponse) result;
        
        // The value -1 marks a missing response or list, and it appears only in the log. The
        // callback gets the list, not these counts.
        int vodListSize = -1;
        int vodCountTotal = -1;
        List<Vod> vodList = null;
        if (null != response)
        {
            vodList = response.getVodList();
            if (null != vodList)
            {
                vodListSize = vodList.size();
            }
            vodCountTotal = response.getVodListCount();
        }
        
        Logger.d(VodListController.TAG,
                "getVodList() task " + "onSuccess()," + "vodCategoryID:"
                        + categoryId + "," + "null == response:"
                        + (null == response) + "," + "null == vodList:"
                        + (null == vodList) + "," + "vodListSize:"
                        + vodListSize + "," + "countTotal:"
                        + vodCountTotal);
        
        if (null != this.callback)
        {
            // Receives null when the response or its list was null; the total count is not passed
            // on.
            this.callback.onVodListLoaded(vodList);
        }
    }
    
    @Override
    protected void handleOnException(Exception exception)
    {
    	
    	// Guards against a null exception when reading the message. Nothing is forwarded to the
    	// callback, so a failed load produces no onVodListLoaded call.
    	String message = exception != null?exception.getMessage():null;
        Logger.d(VodListController.TAG,
                "getVodList() task " + "handleOnException() e:" + exception
                        + "," + "vodCategoryID:" + categoryId + ",message:"
                        + message);
    }
}
