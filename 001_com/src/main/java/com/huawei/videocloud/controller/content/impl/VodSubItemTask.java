/*
 * Fetches one page of a category's VODs, twelve per page from the given offset, and reports to the
 * owning controller's listener. call builds a VodListRequest and requests it through the
 * controller's MemService with useCache false. onSuccess passes both the total count and the list
 * to the listener; -1 and null stand for a missing response or list. Exceptions trigger onFailure.
 * The listener is read from the controller each time a callback runs, so it is not fixed when the
 * task is constructed.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public final class VodSubItemTask extends AsyncLoadTask
{
    final VodSubItemController controller;
    
    final String               categoryId;
    final int                offset;
    final int                count;
    final int              orderType;
    final boolean          useCache;
    
    public VodSubItemTask(VodSubItemController controller, Context context,
            String categeoryId, int offset)
    {
        super(context);
        this.controller = controller;
        
        this.categoryId = categeoryId;
        // The page size is fixed at 12, so a caller wanting the third page passes offset 24.
        this.count = 12;
        this.offset = offset;
        // -1 means no order type is set on the request
        this.orderType = -1;
        this.useCache = false;
        
    }
    
    @Override
    public Object call() throws Exception
    {
        Logger.d(VodSubItemController.TAG,
                "getSubItemForVodList() task.call()," + "categoryId:"
                        + this.categoryId + "," + "count:" + this.count + ","
                        + "offset:" + this.offset + "," + "orderType:"
                        + this.orderType);
        
        VodListRequest request = new VodListRequest();
        // A null or empty category id leaves the category unset on the request.
        if (!TextUtils.isEmpty(categoryId))
        {
            request.setVodListCategoryid(categoryId);
        }
        
        if (-1 != this.orderType)
        {
            Logger.d(VodSubItemController.TAG,
                    "ORDER_INVALID_VALUE != orderType, " + "setOrderType.");
            request.setOrderType(this.orderType);
        }
        
        request.setCount(count);
        request.setOffset(offset);
        
        VodListResponse response = this.controller.memService.getVodList(
                request, this.useCache);
        
        return response;
    }
    
    @Override
    protected void onSuccess(Object result)
    {
        VodListResponse response = (VodListResponse) result;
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
            // The total is read even when the list is null, so a response without a list still
            // reports its count.
            vodCountTotal = response.getVodListCount();
        }
        
        Logger.d(VodSubItemController.TAG,
                "getSubItemForVodList() task " + "call()," + "onSuccess(),"
                        + "null == response:" + (null == response) + ","
                        + "null == vodList:" + (null == vodList) + ","
                        + "vodListSize:" + vodListSize + ","
                        + "countTotal:" + vodCountTotal);
        
        if (null != this.controller.listener)
        {
            // Example: a response with total 30 and a 12-item list calls onVodListLoaded(30,
            // list). A null response calls onVodListLoaded(-1, null).
            this.controller.listener
                    .onVodListLoaded(vodCountTotal, vodList);
        }
    }
    
    @Override
    protected void handleOnException(Exception exception)
    {
        String message = exception != null?exception.getMessage():null;
        Logger.d(VodSubItemController.TAG, "getSubItemForVodList() task " + "call()," + "handleOnException() "
                + "e:" + exception
                + "," + "message:" + message);
        
        if (null != this.controller.listener)
        {
            // The listener learns only that the load failed; the exception is logged but not
            // passed on.
            this.controller.listener.onFailure();
        }
    }
}
