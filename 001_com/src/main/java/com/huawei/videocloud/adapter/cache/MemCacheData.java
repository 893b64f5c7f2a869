/*
 * Holds per-session cached user data: a synchronized attribute map, favorite and bookmark maps
 * rebuilt from server lists, and two database-backed stores for playbills and channels.
 * getInstance lazily creates the one instance. Bookmarks are loaded either on the calling thread
 * by getCachedBookmarkMap or through an AsyncLoadTask in fetchAllBookMarks, and both feed
 * setCachedBookmarkList. clearAllData drops the in-memory maps, empties the attributes, deletes
 * all rows from the playbills and channels tables and removes the "PlayBillVersion" entry from
 * CacheDatabase.
 */
package com.huawei.videocloud.adapter.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.inject.Singleton;
import com.huawei.videocloud.adapter.database.dao.CacheDatabase;
import com.huawei.videocloud.adapter.memstore.CacheHandle;
import com.huawei.videocloud.adapter.memstore.CacheStoreHolder;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.sdk.mem.response.GetBMResponse;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存操作类。
 */
@Singleton
public class MemCacheData
{
    public static final String ACTION_SENSSION_TIMEOUT = "com.zbc.sessionout";

    /**
     * 日志TAG
     */
    private static final String TAG = "MemCacheData";
    
    /**
     * 存取记忆数据。
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>(10);
    
    /** 收藏列表 */
    private Map<String, Content> mFavoriteMap;
    
    /** 书签列表 */
    private Map<String, Bookmark> mBookmarkMap;
    
    /** 锁定节目信息 */
    private Map<String, Content> mLockMap;
    
    /** 点播分类信息  */
    private ArrayList<Object> mVodCategoryPageBeanList;
    
    /** 应用上下文 */
    private final Context context = SessionService.getAppContext();
    
    /** 存储平台的vip到期时间 */
    private String vipExpireTime = null;
    
    /** 记录用户在平台侧目前有效vip 信息  */
    private Order subScribedVipProduct = null;
    
    /** 记录用户在平台订购体验包信息  */
    private Order experienceProduct = null;
    
    /**
     * Assigned only inside the synchronized getInstance.
     */
    private static MemCacheData gInstance = null;

    private final MemService memService = MemService.getInstance();
    
    /** 节目缓存,节目单缓存(epg) */
    private final CacheHandle playBillStore = new CacheHandle(context);
    
    
    /** 频道缓存 */
    private final CacheStoreHolder channelStore = new CacheStoreHolder(context);
    
    
    /**
     * Private so instances come only from getInstance; field initializers run in declaration
     * order, so context is already set when the two stores are built with it.
     */
    private MemCacheData(){
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances; every later call returns
     * the same object.
     */
    public static synchronized MemCacheData getInstance(){
        if (gInstance == null){
            gInstance = new MemCacheData();
        }
        return gInstance;
    }
    
    public void clearAllData(){
        mFavoriteMap = null;
        mBookmarkMap = null;
        mLockMap = null;
        mVodCategoryPageBeanList = null;
        // Uses the same monitor as getAttribute and setAttribute, so a clear never overlaps a read
        // or write.
        synchronized (this)
        {
            attributes.clear();
        }
        /** 清空节目缓存 */
        synchronized (playBillStore.cache)
        {
            // Locks on the store's cache object; the finally block closes the database even if
            // execSQL throws, but the exception still leaves clearAllData, so the channel delete
            // and the version removal are skipped.
            SQLiteDatabase database = null;
            try
            {
                database = playBillStore.cache.getWritableDatabase();
                database.execSQL("delete from playbills");
            }
            finally
            {
                if (database != null)
                {
                    database.close();
                }
            }
        }
        /** 清空频道缓存 */
        synchronized (channelStore.cache)
        {
            SQLiteDatabase database = null;
            try
            {
                database = channelStore.cache.getWritableDatabase();
                database.execSQL("delete from channels");
            }
            finally
            {
                if (database != null)
                {
                    database.close();
                }
            }
        }
        /** 清空节目单 版本号缓存 */
        CacheDatabase.getInstance(context).remove("PlayBillVersion");
    }


    /**
     * 设置收藏列表 
     * @param vodList 收藏
     */
    private void setFavoriteList(List<Content> vodList)
    {
        // The map is created lazily and keeps list order; a null list leaves the old entries, a
        // non-null list replaces them all. Key example: id "100" and type "VOD" give "100_VOD"; a
        // repeated key keeps its first position but takes the later value.
        if (mFavoriteMap == null)
        {
            mFavoriteMap = Collections.synchronizedMap(new LinkedHashMap<String, Content>());
        }
        if (vodList != null)
        {
            mFavoriteMap.clear();
            for (Content vod : vodList)
            {
                mFavoriteMap.put((vod.getId() + "_" + vod.getContentType()), vod);
            }
        }
    }

    /**
     * 获取书签列表 
     * @return 书签列表
     */
    public Map<String, Bookmark> getCachedBookmarkMap()
    {
        // Same request as fetchAllBookMarks (type -1, order 0, device model), but sent on the
        // calling thread. After setCachedBookmarkList runs, the returned map is never null, yet it
        // still holds old entries when the response list is null.
        GetBMRequest bmRequest = new GetBMRequest();
        bmRequest.setBookMarkType(-1);
        bmRequest.setOrderType(0);
        bmRequest.setTerminalType(Build.MODEL);
        GetBMResponse bmResponse = memService.getBookMark(bmRequest, false);
        setCachedBookmarkList(bmResponse.getBookmarkList());
        return mBookmarkMap;
    }

    /**
     * 设置书签列表 
     * @param bookmarkList 书签列表
     */
    private void setCachedBookmarkList(List<Bookmark> bookmarkList)
    {
        // Keys are bookmark ids, so a duplicate id keeps only the last bookmark in the list.
        if (mBookmarkMap == null)
        {
            mBookmarkMap = Collections.synchronizedMap(new LinkedHashMap<String, Bookmark>());
        }
        if (bookmarkList != null)
        {
            mBookmarkMap.clear();
            for (Bookmark bookmark : bookmarkList)
            {
                mBookmarkMap.put(bookmark.getBookmarkId(), bookmark);
            }
        }
    }

    /**
     * 获取书签列表 
     */
    public void fetchAllBookMarks()
    {
        // The request runs in AsyncLoadTask.call, and the cache is updated only in onSuccess with
        // a non-null response; failures are only logged, leaving the previous bookmark map
        // unchanged.
        Logger.i(TAG, "fetchAllBookMarks begin");
        new AsyncLoadTask<GetBMResponse>(context){
            @Override
            public GetBMResponse call()
            {
                GetBMRequest bmRequest = new GetBMRequest();
                bmRequest.setBookMarkType(-1);
                bmRequest.setOrderType(0);
                bmRequest.setTerminalType(Build.MODEL);
                GetBMResponse bmResponse = memService.getBookMark(bmRequest, false);
                return bmResponse;
            }

            @Override
            protected void onSuccess(GetBMResponse response)
            {
                if (response != null)
                {
                    setCachedBookmarkList(response.getBookmarkList());
                }
                Logger.i(TAG, "fetchAllBookMarks onSuccess !");
            }

            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.e(TAG, "fetchAllBookMarks Exception:" + exception.getMessage());
            }
            
        }.execute();
    }

    /**
     * Synchronized on this, the lock clearAllData also takes to empty the map.
     */
    public synchronized Object getAttribute(String key){
        return attributes.get(key);
    }
    
    public synchronized  void setAttribute(String key, Object value){
        attributes.put(key, value);
    }
}
