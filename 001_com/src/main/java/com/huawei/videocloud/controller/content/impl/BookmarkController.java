/*
 * Reads and adds playback bookmarks in background tasks and reports the results to a
 * BookmarkCallback. queryBookmark reads a bookmark time from the in-memory cache map and never
 * calls the service. addBookmark sends an ADD request through MemService; on return code 0 it
 * sends a local broadcast and then tells the listener true. Each method builds a fresh
 * AsyncLoadTask: call produces the result, onSuccess casts it back to the type call returns, and
 * handleOnException reports the failure. The listener is optional, since every callback is guarded
 * by a null check.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.MemCacheData;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.response.BMMgmtResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.Map;

public final class BookmarkController
{
    public Context                  context;
    /**
     * Package-visible so that DeleteBookmarkTask, in the same package, can send its DELETE
     * requests through this instance.
     */
    MemService                memService;
    
    /**
     * May be null; every callback below checks it before calling.
     */
    BookmarkCallback listener = null;
    
    public BookmarkController(Context context, BookmarkCallback listener)
    {
        this.context = context;
        this.memService = MemService.getInstance();
        this.listener = listener;
    }
    
    /**
     * A missing cache map and a map with no entry for contentId both yield 0. The listener
     * therefore cannot tell "no bookmark" apart from a bookmark stored at time 0.
     */
    public void queryBookmark(final String contentId)
    {
        AsyncLoadTask asyncLoadTask = new AsyncLoadTask(context){
            @Override
            public Object call() throws Exception
            {
                Map<String, Bookmark> bookmarkMap = MemCacheData.getInstance().getCachedBookmarkMap();
                Bookmark bookmark = null;
                if (bookmarkMap != null) {
                    bookmark = bookmarkMap.get(contentId);
                    if (bookmark != null) {
                        return Integer.valueOf(bookmark.getTime());
                    }
                }
                return Integer.valueOf(0);
            }
            
            @Override
            protected void onSuccess(Object result)
            {
                Integer time = (Integer)result;
                if (listener != null){
                    listener.onQueryBookmark(time);
                }
            }
          
            @Override
            protected void handleOnException(Exception exception)
            {
                // The listener is told before the exception is logged; a null listener still gets
                // the log line.
                if (listener != null){
                    listener.onQueryBookmarkException(exception);
                }
                Logger.e("VodBookmarkController", exception.toString());
            }
        };
        asyncLoadTask.execute();        
    }
    
    /**
     * fatherVodId is sent only when it is non-empty, and the terminal type is always the device
     * model from Build.MODEL.
     */
    public void addBookmark(final String contentId, final String fatherVodId, final int time, final int bookMarkType)
    {
        AsyncLoadTask task = new AsyncLoadTask(context)
        {
            
            @Override
            public Object call() throws Exception
            {
                BMMgmtRequest request = new BMMgmtRequest();
                request.setBookMarkType(bookMarkType);
                request.setAction("ADD");
                request.setContentId(contentId);
                if (!TextUtils.isEmpty(fatherVodId))
                {
                    request.setFathervodId(fatherVodId);
                }
                request.setTime(time);
                request.setTerminalType(Build.MODEL);
                return memService.manageBookmark(request);
            }
            
            @Override
            protected void onSuccess(Object result)
            {
                BMMgmtResponse response = (BMMgmtResponse) result;
                // A null response or any nonzero return code ends here with no broadcast, no log
                // and no listener call.
                if (response == null || 0 != response.getRetCode()) {
                    return;
                }
                
                Logger.d("VodBookmarkController", "add vod "+ contentId + " bookmark success!");
                //若收藏成功，则发送广播通知状态修改。
                Intent addSuccess = new Intent("com.huawei.addbookmarksuccess");
                // Sent before the listener call, so the broadcast goes out even when no listener
                // is set.
                BroadcastManagerUtil.sendBroadcast(context, addSuccess);
                
                if (null != listener)
                {
                    // The listener only receives true here; a failed return code never reaches it.
                    listener.onAddBookmarkResult(true);
                }
            }
            
            @Override
            protected void handleOnException(Exception exception)
            {
                // Exceptions are logged and reported to the listener as a failed add.
                Logger.e("VodBookmarkController", exception.toString());
                if (null != listener)
                {
                    listener.onAddBookmarkResult(false);
                }
            }
            
        };
        task.execute();
    }
    

}
