/*
 * Exposes one method per MEM operation and returns the parsed response unchanged. Each method
 * takes or builds a request and passes it to a fresh EpgClient bound to the shared SessionService,
 * together with the operation name and the response class. Methods with an isCacheFirst flag
 * choose between two client calls. getVodList, getBookMark, getVodsDetails and getContentDetails
 * choose between requestCacheFirst and requestWithCache. getCategoryList, getVodListNew and
 * getFavorite choose between queryCache and requestPost. manageBookmark is the only method that
 * does more work after its request: it refreshes MemCacheData's bookmarks. clearMemDataBase
 * empties the MemTable table of the cache database.
 */
package com.huawei.videocloud.sdk;

import com.huawei.videocloud.adapter.client.EpgClient;
import com.huawei.videocloud.adapter.cache.MemCacheData;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.database.dao.CacheDatabase;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.AuthorizationRequest;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.request.CategoryListRequest;
import com.huawei.videocloud.sdk.mem.request.ContentDetailRequest;
import com.huawei.videocloud.sdk.mem.request.DeleteBookmarkRequest;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.sdk.mem.request.GetDownloadUrlReq;
import com.huawei.videocloud.sdk.mem.request.GetHotKeywordsRequest;
import com.huawei.videocloud.sdk.mem.request.PlayRecordRequest;
import com.huawei.videocloud.sdk.mem.request.PlayRequest;
import com.huawei.videocloud.sdk.mem.request.QueryDynamicRecmFilmRequest;
import com.huawei.videocloud.sdk.mem.request.QueryHotKeyRequest;
import com.huawei.videocloud.sdk.mem.request.SearchRequest;
import com.huawei.videocloud.sdk.mem.request.SitcomListRequest;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.AuthorizationResponse;
import com.huawei.videocloud.sdk.mem.response.BMMgmtResponse;
import com.huawei.videocloud.sdk.mem.response.CategoryListResponse;
import com.huawei.videocloud.sdk.mem.response.ContentDetailResponse;
import com.huawei.videocloud.sdk.mem.response.DeleteBookmarkResponse;
import com.huawei.videocloud.sdk.mem.response.GetBMResponse;
import com.huawei.videocloud.sdk.mem.response.GetDownloadUrlResponse;
import com.huawei.videocloud.sdk.mem.response.GetHotKeywordsResponse;
import com.huawei.videocloud.sdk.mem.response.NullResponse;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.huawei.videocloud.sdk.mem.response.QueryDynamicRecmFilmResponse;
import com.huawei.videocloud.sdk.mem.response.QueryHotKeyResponse;
import com.huawei.videocloud.sdk.mem.response.SearchResponse;
import com.huawei.videocloud.sdk.mem.response.SitcomListResponse;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;

import java.util.List;

/**
 * MEM的接口，返回原始的数据格式
 *
 */
public class MemService
{
    /**
     * Lazily created by getInstance. The constructor is public, so other instances can still
     * exist, and each one fetches its own SessionService.getInstance() reference.
     */
    private static MemService gInstance = null;
    private SessionService sessionService = null;
    public MemService() {
        sessionService = SessionService.getInstance();
    }

    /**
     * The method is static and synchronized, so it locks on the class. Two threads making the
     * first call therefore still end up sharing a single instance.
     */
    public synchronized static MemService getInstance() {
        if (gInstance == null) {
            gInstance = new MemService();
        }
        return gInstance;
    }
    public void clearMemDataBase()
    {
        CacheDatabase.getInstance(SessionService.getAppContext()).clearTable("MemTable");
    }
    /**
     * A new client is built on every call, so no client state carries over between operations
     * except what lives in sessionService. The method is protected and not final, so a subclass
     * can return a different client.
     */
    protected EpgClient getClient() {
        return new EpgClient(sessionService);
    }

    public AuthorizationResponse authorization (AuthorizationRequest req)
    {
        AuthorizationResponse response;
        response = getClient().requestWithCache("Authorization", AuthorizationResponse.class, req);
        return response;
    }

    public BMMgmtResponse manageBookmark (BMMgmtRequest req)
    {
        BMMgmtResponse response;
        response = getClient().requestWithCache("BookmarkManagement", BMMgmtResponse.class, req);
        // Runs after every BookmarkManagement request and before the response is returned, whether
        // or not that response reports success.
        MemCacheData.getInstance().fetchAllBookMarks();

        return response;
    }

    public VodListResponse  getVodList (VodListRequest req, boolean isCacheFirst)
    {
        VodListResponse response;

        // The same "VodList" operation name is used on both paths; only the client method differs.
        if(isCacheFirst){
            response = getClient().requestCacheFirst("VodList", VodListResponse.class, req);
        }else {
            response = getClient().requestWithCache("VodList", VodListResponse.class, req);
        }
        return response;
    }

    public CategoryListResponse getCategoryList (CategoryListRequest req, boolean isCacheFirst)
    {
        CategoryListResponse response;

        if(isCacheFirst){
            // queryCache receives no operation name, only the response class and the request.
            response = getClient().queryCache(CategoryListResponse.class, req);
        }else {
            response = getClient().requestPost("CategoryList", CategoryListResponse.class, req);
        }
        return response;
    }

    public VodListResponse getVodListNew (VodListRequest req, boolean isCacheFirst) {
        VodListResponse response;

        // Uses the queryCache/requestPost pair, unlike getVodList, which sends the same "VodList"
        // operation through requestCacheFirst/requestWithCache.
        if(isCacheFirst){
            response = getClient().queryCache(VodListResponse.class, req);
        }else {
            response = getClient().requestPost("VodList", VodListResponse.class, req);
        }
        return response;
    }

    public GetHotKeywordsResponse getHotKeywords (GetHotKeywordsRequest req)
    {
        GetHotKeywordsResponse response;
        response = getClient().requestWithCache("GetHotKeywords", GetHotKeywordsResponse.class, req);
        return response;
    }

    public NullResponse playRecord (PlayRecordRequest req)
    {
        NullResponse response;
        response = getClient().requestWithCache("PlayRecord", NullResponse.class, req);
        return response;
    }
    public PlayResponse play (PlayRequest req)
    {
        PlayResponse response;
        response = getClient().requestWithCache("Play", PlayResponse.class, req);
        return response;
    }
    public QueryDynamicRecmFilmResponse queryDynamicRecmFilm (QueryDynamicRecmFilmRequest req)
    {
        QueryDynamicRecmFilmResponse response;
        response = getClient().requestWithCache("QueryDynamicRecmFilm", QueryDynamicRecmFilmResponse.class, req);
        return response;
    }
    public QueryHotKeyResponse    queryHotKey (QueryHotKeyRequest req)
    {
        QueryHotKeyResponse response;
        response = getClient().requestWithCache("QueryHotKey", QueryHotKeyResponse.class, req);
        return response;
    }
    public SearchResponse         search (SearchRequest req)
    {
        SearchResponse response;
        // Search has no cached path and always goes through requestPost.
        response = getClient().requestPost("Search", SearchResponse.class, req);
        return response;

    }

    public SitcomListResponse getSitcomList(SitcomListRequest req){

        SitcomListResponse response = getClient().requestWithCache("SitcomList", SitcomListResponse.class,req);
        return response;
    }

    public GetBMResponse getBookMark(GetBMRequest req, boolean isCacheFirst)
    {
        GetBMResponse response;
        if(isCacheFirst){
            response = getClient().requestCacheFirst("GetBookmark", GetBMResponse.class, req);
        }else {
            response = getClient().requestWithCache("GetBookmark", GetBMResponse.class, req);
        }
        return response;
    }

    public List<Vod> getVodsDetails (List<String> vodCodes, int idType, boolean isCacheFirst)
    {
        // The request asks for VOD details by the given codes, interpreted according to idType,
        // with filterType fixed at 0.
        ContentDetailRequest      req = new ContentDetailRequest();
        req.setVodIdList(vodCodes);
        req.setIdType(idType);
        req.setFilterType(0);
        ContentDetailResponse response;
        if(isCacheFirst){
            response = getClient().requestCacheFirst("ContentDetail", ContentDetailResponse.class, req);
        }else {
            response = getClient().requestWithCache("ContentDetail", ContentDetailResponse.class, req);
        }
        // The response is dereferenced directly, so the client must return a non-null response
        // here, or a NullPointerException is thrown.
        return response.getDetailVodList();
    }

    public List<PlayBill> getPlayBillDetails (List<String> playbillCodes, int idType)
    {
        // This initial null is always replaced by the response's play-bill list.
        List<PlayBill> playBills = null;
        ContentDetailRequest      req = new ContentDetailRequest();
        req.setPlaybillIdList(playbillCodes);
        req.setIdType(idType);
        req.setFilterType(0);
        ContentDetailResponse response;
        // Unlike getVodsDetails, play-bill details have no cache-first option.
        response = getClient().requestWithCache("ContentDetail", ContentDetailResponse.class, req);
        playBills= response.getDetailPlayBillList();
        return  playBills;
    }

    public ContentDetailResponse getContentDetails(List<Content> contents, boolean isCacheFirst){
        // Only the content list is set; idType and filterType keep whatever defaults
        // ContentDetailRequest gives them.
        ContentDetailRequest      req = new ContentDetailRequest();
        req.setDetailContentList(contents);
        ContentDetailResponse response;
        if(isCacheFirst){
            response = getClient().requestCacheFirst("ContentDetail", ContentDetailResponse.class, req);
        }else {
            response = getClient().requestWithCache("ContentDetail", ContentDetailResponse.class, req);
        }
        return response;
    }

    public GetDownloadUrlResponse getDownloadUrl(GetDownloadUrlReq req) {
        GetDownloadUrlResponse response = getClient().requestWithCache("GetDownloadUrl", GetDownloadUrlResponse.class, req);
        return response;
    }

    public DeleteBookmarkResponse deleteBookMark(DeleteBookmarkRequest req) {
        DeleteBookmarkResponse response = getClient().requestWithCache("DeleteBookmark", DeleteBookmarkResponse.class, req);
        return response;
    }

    /**
     * Adds a content to the user's favourites or deletes it ("FavoriteManagement").
     */
    public com.huawei.videocloud.sdk.mem.response.FavoriteManagementResponse manageFavorite(
            com.huawei.videocloud.sdk.mem.request.FavoriteManagementRequest req) {
        return getClient().requestPost("FavoriteManagement",
                com.huawei.videocloud.sdk.mem.response.FavoriteManagementResponse.class, req);
    }

    /**
     * One page of the user's favourites ("GetFavorite"); with isCacheFirst only the answer cached
     * for the same request is read, and null is returned when there is none.
     */
    public com.huawei.videocloud.sdk.mem.response.GetFavoriteResponse getFavorite(
            com.huawei.videocloud.sdk.mem.request.GetFavoriteRequest req, boolean isCacheFirst) {
        if (isCacheFirst) {
            return getClient().queryCache(com.huawei.videocloud.sdk.mem.response.GetFavoriteResponse.class, req);
        }
        return getClient().requestPost("GetFavorite",
                com.huawei.videocloud.sdk.mem.response.GetFavoriteResponse.class, req);
    }

    /**
     * One page of the channels of a live category ("ChannelList"); the cached answer is used when
     * there is no network.
     */
    public com.huawei.videocloud.sdk.mem.response.ChannelListResponse getChannelList(
            com.huawei.videocloud.sdk.mem.request.ChannelListRequest req) {
        return getClient().requestWithCache("ChannelList",
                com.huawei.videocloud.sdk.mem.response.ChannelListResponse.class, req);
    }
}
