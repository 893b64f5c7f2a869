/*
 * Sends a DELETE bookmark request through the controller's MemService. It builds the same request
 * as BookmarkController.addBookmark, but with no time. No callback is involved. A zero return code
 * is only logged, and exceptions are only logged. Nonzero codes and null responses leave no trace
 * at all.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.response.BMMgmtResponse;
import com.elrotec.framework.plugable.Logger;

public final class DeleteBookmarkTask extends AsyncLoadTask
{
    /**
     * Used only for its package-visible memService field, which call reads when the request is
     * sent.
     */
    final BookmarkController controller;
    final int           bookMarkType;
    final String          contentId;
    final String                           fatherVodId;
    
    public DeleteBookmarkTask(BookmarkController controller, Context context,
            int bookMarkType, String contentId, String fatherVodId)
    {
        super(context);
        this.controller = controller;
        this.bookMarkType = bookMarkType;
        this.contentId = contentId;
        this.fatherVodId = fatherVodId;
    }
    
    @Override
    public Object call() throws Exception
    {
        BMMgmtRequest request = new BMMgmtRequest();
        request.setBookMarkType(this.bookMarkType);
        request.setAction("DELETE");
        request.setContentId(contentId);
        // A null or empty fatherVodId leaves that field unset on the request.
        if (!TextUtils.isEmpty(fatherVodId))
        {
            request.setFathervodId(fatherVodId);
        }
        
        request.setTerminalType(Build.MODEL);
        return this.controller.memService.manageBookmark(request);
    }
    
    @Override
    protected void onSuccess(Object result)
    {
    	BMMgmtResponse response = (BMMgmtResponse) result;
        // Failure codes return before the log line, so only successes and exceptions are ever
        // logged.
        if (response == null || 0 != response.getRetCode()) {
            return;
        }
        
        Logger.d("VodBookmarkController", "del vod "+ contentId + " bookmark success!");
    }
    
    @Override
    protected void handleOnException(Exception exception)
    {
        Logger.e("VodBookmarkController", exception.toString());
    }
    
}
