/*
 * Runs keyword searches and hot-keyword lookups against MemService in background tasks and hands
 * the results to a SearchCallback. Each public method builds an AsyncLoadTask whose call does the
 * service work. It starts the task, registers it with BaseController and returns whatever
 * registeTask returns. search branches on the type string. PROGRAM and TVOD fetch play bill
 * details for the matched ids. VIDEO_VOD fetches VOD details and rewrites each produce zone id to
 * a cached zone code. The listener is called with no null check, so callers pass a non-null one.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.cache.MemCacheData;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.SearchControllerInterface;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.ProduceZone;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.GetHotKeywordsRequest;
import com.huawei.videocloud.sdk.mem.request.QueryHotKeyRequest;
import com.huawei.videocloud.sdk.mem.request.SearchRequest;
import com.huawei.videocloud.sdk.mem.response.GetHotKeywordsResponse;
import com.huawei.videocloud.sdk.mem.response.QueryHotKeyResponse;
import com.huawei.videocloud.sdk.mem.response.QueryProduceZoneResponse;
import com.huawei.videocloud.sdk.mem.response.SearchResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class SearchController extends BaseController implements SearchControllerInterface
{
    protected SearchCallback listener   = null;
    protected Context       context    = null;
    protected MemService    memService = null;
    
    private Session session;
    
    private String lastQuery = "";
    
    public SearchController(Context context, SearchCallback listener)
    {
        this.context = context;
        this.listener = listener;
        this.memService = MemService.getInstance();
        
        this.session = SessionService.getInstance().getSession();
    }
    
    /**
     * Requests count hot keywords. On success the listener gets the total count and the key list,
     * which may be null.
     */
    public int fetchHotKeywords(final int count)
    {
        Logger.d("SearchController", "doGetHotKeywords count=" + count);
        AsyncLoadTask task = new AsyncLoadTask(context)
        {
            
            @Override
            public Object call() throws Exception
            {
                GetHotKeywordsRequest request = new GetHotKeywordsRequest(count);
                GetHotKeywordsResponse hotKeyWords = memService.getHotKeywords(request);
                return hotKeyWords;
            }
            
            @Override
            protected void onSuccess(Object result)
            {
                GetHotKeywordsResponse hotKeyWords = (GetHotKeywordsResponse) result;
                List keylist = hotKeyWords.getKeylist();
                int counttotal = hotKeyWords.getKeyCountTotal();
                // The list may be null here; the size is computed only for the log line, and the
                // list is passed on unchanged.
                int size = keylist == null ? 0:keylist.size();
                Logger.d("SearchController", "getHotKeywords size=" + size
                        + ",counttotal=" + counttotal);
                listener.onGetHotKeywordsSuccess(counttotal, keylist);
            }
            
            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.e("SearchController", exception.toString());
                // Failures reach the listener as a fixed numeric code, not as the exception
                // object.
                listener.onException(0x7531);
            }
            
        };
        task.execute();
        // The task is started before it is registered, and the value returned to the caller is
        // whatever registeTask gives for it.
        return registeTask(task);
    }
    
    /**
     * Looks up hot keywords for key with the count fixed at 10, matching the fixed value in the
     * log text.
     */
    public int queryHotKey(final String key)
    {
        Logger.d("SearchController", "queryHotKey count =10" + ",key=" + key);
        AsyncLoadTask task = new AsyncLoadTask(context){
            
            @Override
            public Object call() throws Exception
            {
                QueryHotKeyRequest request =
                        new QueryHotKeyRequest(key, 10);
                QueryHotKeyResponse hotKeyWords =
                        memService.queryHotKey(request);
                return hotKeyWords;
            }
            
            @Override
            protected void onSuccess(Object result)
            {
                QueryHotKeyResponse hotKeyWords = (QueryHotKeyResponse)result;
                List<String> keywords = hotKeyWords.getKeywords();
                listener.onQueryHotKeySuccess(keywords);
            }
            
            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.e("SearchController", exception.toString());
                // Unlike fetchHotKeywords, this passes the exception object itself to the
                // listener.
                listener.onQueryHotKeyException(exception);
            }
            
        };
        task.execute();
        return registeTask(task);
    }
    
    /**
     * type picks the branch: PROGRAM, VIDEO_VOD or TVOD. count and offset page the results.
     * categoryID, order and detailedVodType are applied only in the VIDEO_VOD branch. Any other
     * type returns an empty ContentPage to onSearchedSuccess.
     */
    public int search(
            final String key,
            final String type,
            final String categoryID,
            final int count,
            final int offset,
            final String order,
            final String detailedVodType)
    {
        AsyncLoadTask task = new AsyncLoadTask(context)
        {
            
            @Override
            public Object call() throws Exception
            {
                ContentPage contentPage = new ContentPage();
                // search playbill
                if ("PROGRAM".equals(type))
                {
                    // PROGRAM searches always use order "3" and ignore the caller's order
                    // argument.
                    SearchRequest request =
                            new SearchRequest(
                                    key,
                                    "PROGRAM",
                                    1023,
                                    count,
                                    offset);
                    request.setOrder("3");
                    SearchResponse searchResponse =
                            memService.search(request);
                    if (searchResponse != null)
                    {
                        // For PROGRAM the search count is stored in contentPage.index.
                        contentPage.index =
                                searchResponse.getSearchCount();
                        List<Content> contentList =
                                searchResponse.getContentList();
                        if (contentList != null && !contentList.isEmpty())
                        {
                            // Only the ids are kept from the search hits. Full play bill records
                            // come from a second service call and are what the page holds.
                            List<String> ids = new ArrayList<String>();
                            for (Content content : contentList)
                            {
                                ids.add(content.getId());
                            }
                            List playBillList =
                                    memService.getPlayBillDetails(
                                            ids,
                                            0);
                            
                            Logger.i("SearchController",
                                    "searchPlaybill---->playBillList.size()="
                                            + playBillList.size());
                            contentPage.playBills = playBillList;
                        }
                    }
                }
                // search vod
                else if ("VIDEO_VOD".equals(type))
                {
                    SearchRequest request =
                            new SearchRequest(
                                    key,
                                    ContentType.VIDEO_VOD.name(),
                                    1023,
                                    count,
                                    offset);
                    Logger.d("SearchController", "searchVod key=" + key
                            + ",searchType=" + 1023 + ",offset="
                            + offset);
                    
                    // The category filter is set only for a non-empty categoryID. order and
                    // detailedVodType are set as given, even when null.
                    if (!TextUtils.isEmpty(categoryID))
                    {
                        request.setCategoryId(categoryID);
                    }
                    request.setOrder(order);
                    request.setDetailedVODType(detailedVodType);
                    
                    SearchResponse searchResponse =
                            memService.search(request);
                    if (searchResponse != null)
                    {
                        // For VIDEO_VOD the search count is stored in contentPage.total.
                        contentPage.total =
                                searchResponse.getSearchCount();
                        List<Content> contentList =
                                searchResponse.getContentList();
                        if (contentList != null && !contentList.isEmpty())
                        {
                            List<String> ids = new ArrayList<String>();
                            for (Content content : contentList)
                            {
                                ids.add(content.getId());
                            }
                            // VOD details come from attachProduceZones, which also swaps each
                            // produce zone id for its code.
                            List<Vod> vodList = attachProduceZones(ids);
                            
                            Logger.i("SearchController", "searchVod---->vodList.size()="
                                    + vodList.size());
                            
                            contentPage.vods = vodList;
                        }
                    }
                }
                // search TVOD
                else if ("TVOD".equals(type))
                {
                    // TVOD repeats the PROGRAM path: fixed order "3", count into index, and play
                    // bill details fetched by id. Only the type string differs.
                    SearchRequest request =
                            new SearchRequest(
                                    key,
                                    "TVOD",
                                    1023,
                                    count,
                                    offset);
                    request.setOrder("3");
                    SearchResponse searchResponse =
                            memService.search(request);
                    if (searchResponse != null)
                    {
                        contentPage.index =
                                searchResponse.getSearchCount();
                        List<Content> contentList =
                                searchResponse.getContentList();
                        if (contentList != null && !contentList.isEmpty())
                        {
                            List<String> ids = new ArrayList<String>();
                            for (Content content : contentList)
                            {
                                ids.add(content.getId());
                            }
                            List channelList =
                                    memService.getPlayBillDetails(
                                            ids,
                                            0);
                            
                            Logger.i("SearchController",
                                    "searchPlaybill---->playBillList.size()="
                                            + channelList.size());
                            contentPage.playBills = channelList;
                        }
                    }
                }
                
                // An unrecognised type, or a null or empty search response, reaches here with a
                // page whose lists were never filled.
                return contentPage;
            }
            
            @Override
            protected void onSuccess(Object result)
            {
                ContentPage contentPage = (ContentPage) result;
                // type is passed back so the listener knows which branch produced the page.
                listener.onSearchedSuccess(type, contentPage);
            }
            
            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.e("SearchController", exception.toString());
                listener.onSearchedException(exception);
            }
            
        };
        task.execute();
        return registeTask(task);
    }
    
    /**
     * Fetches VOD details for the ids and rewrites each VOD's produce zone from an id to a code.
     * The zone list comes from the cache under the "QueryProduceZoneResponse" key. Example: a VOD
     * with produce zone "12" and a cached zone with id "12" and code "CN" ends up with "CN". VODs
     * with no matching zone keep their value, and the list is modified in place and returned.
     */
    private List<Vod> attachProduceZones(List<String> vodcodes)
    {
        List<Vod> vodList = memService.getVodsDetails(vodcodes, 0, false);
        QueryProduceZoneResponse queryProduceZoneResponse = (QueryProduceZoneResponse)
            MemCacheData.getInstance().getAttribute("QueryProduceZoneResponse");
        
        // Starts empty, so a missing cache entry leaves the loop below with nothing to match and
        // every VOD unchanged.
        List<com.huawei.videocloud.sdk.mem.bean.ProduceZone> produceZones = new ArrayList<>();
        if (queryProduceZoneResponse == null)
        {
            Logger.d("SearchController",
                    "Error, plz attetion, 2017 06 28 modified, " +
                            "Need to QueryProduceZone.");
        }
        else
        {
            produceZones = queryProduceZoneResponse.productZones();
        }
        
        // productZones() may return null, and in that case the rewrite is skipped entirely.
        if (null != produceZones)
        {
            for (Vod vod : vodList)
            {
                // Null entries in the detail list are skipped.
                if (null == vod)
                {
                    continue;
                }
                
                // replace the produce zone id with its code
                for (ProduceZone produceZone : produceZones)
                {
                    // Compares each zone id against the VOD's current value. The first match wins,
                    // and the break stops later zones with the same id from applying.
                    if (produceZone.getId().equals(vod.getProduceZone()))
                    {
                        vod.setProduceZone(produceZone.getCode());
                        break;
                    }
                }
            }
        }
       
        return vodList;
    }
}
