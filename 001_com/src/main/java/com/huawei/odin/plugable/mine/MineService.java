package com.huawei.odin.plugable.mine;

import android.content.Context;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.FavoriteManagementRequest;
import com.huawei.videocloud.sdk.mem.request.GetFavoriteRequest;
import com.huawei.videocloud.sdk.mem.response.FavoriteManagementResponse;
import com.huawei.videocloud.sdk.mem.response.GetFavoriteResponse;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.plugable.ServiceError;
import com.elrotec.framework.plugable.ServiceException;
import com.elrotec.plugable.api.mine.IMineCallback;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.videosdk.data.Picture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mine service ("mine.IServiceMine"): the user's favourites, kept on the content server through
 * MemService ("GetFavorite" and "FavoriteManagement"). Every callback runs on the main thread.
 */
public class MineService implements IServiceMine
{
    private static final String TAG = "MineService";

    /**
     * Key of the query result's extra information: "true" for the cached list, "false" for the
     * list from the server.
     */
    private static final String EXT_FROM_CACHE = "EXT_GET_FAVORITE_FROM_CACHE";

    /**
     * Favourites asked for per GetFavorite request; the pages are joined into one list.
     */
    private static final int PAGE_SIZE = 50;

    private static final String ACTION_ADD = "ADD";

    private static final String ACTION_DELETE = "DELETE";

    private final MemService memService = MemService.getInstance();

    public MineService()
    {
    }

    /**
     * Reports the favourites cached from the last query first (when there are any), then the
     * favourites from the server; on failure the callback gets false and a null list.
     */
    @Override
    public void queryFavorites(final IQueryFavoritesCallback callback)
    {
        new AsyncLoadTask<List<Vod>>(getContext())
        {
            @Override
            public List<Vod> call() throws Exception
            {
                return loadFavorites(true);
            }

            @Override
            protected void onSuccess(List<Vod> cached)
            {
                if (cached != null)
                {
                    callback.onQueryResult(true, toLogicVods(cached), extInfos(true));
                }
                queryServerFavorites(callback);
            }

            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.d(TAG, "no cached favourites: " + exception);
                queryServerFavorites(callback);
            }
        }.execute();
    }

    private void queryServerFavorites(final IQueryFavoritesCallback callback)
    {
        new AsyncLoadTask<List<Vod>>(getContext())
        {
            @Override
            public List<Vod> call() throws Exception
            {
                return loadFavorites(false);
            }

            @Override
            protected void onSuccess(List<Vod> favorites)
            {
                if (favorites == null)
                {
                    callback.onQueryResult(false, null, extInfos(false));
                }
                else
                {
                    callback.onQueryResult(true, toLogicVods(favorites), extInfos(false));
                }
            }

            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.e(TAG, "queryFavorites failed: " + exception);
                callback.onQueryResult(false, null, extInfos(false));
            }
        }.execute();
    }

    /**
     * Adds a VOD; on success "add_favorite" is posted on the common bus, so the screens that show
     * favourites query them again.
     */
    @Override
    public void addFavorite(final String contentId, final IMineCallback<String> callback)
    {
        new AsyncLoadTask<ServiceError>(getContext())
        {
            @Override
            public ServiceError call() throws Exception
            {
                return manageFavorite(ACTION_ADD, contentId);
            }

            @Override
            protected void onSuccess(ServiceError error)
            {
                if (error != null)
                {
                    callback.onException(new ServiceException(error));
                    return;
                }
                postFavoriteEvent("add_favorite");
                callback.onSuccess(contentId);
            }

            @Override
            protected void handleOnException(Exception exception)
            {
                callback.onException(new ServiceException(toError(exception)));
            }
        }.execute();
    }

    /**
     * Deletes VODs one by one; the callback gets the error of each id that could not be deleted
     * (empty when all were). When at least one was deleted, "delete_favorite" is posted on the
     * common bus, so the screens that show favourites query them again.
     */
    @Override
    public void deleteFavorites(final List<String> contentIds,
            final IMineCallback<Map<String, ServiceError>> callback)
    {
        new AsyncLoadTask<Map<String, ServiceError>>(getContext())
        {
            @Override
            public Map<String, ServiceError> call() throws Exception
            {
                return deleteAll(contentIds);
            }

            @Override
            protected void onSuccess(Map<String, ServiceError> errors)
            {
                if (errors.size() == contentIds.size() && !errors.isEmpty())
                {
                    callback.onException(new ServiceException(errors.values().iterator().next()));
                    return;
                }
                postFavoriteEvent("delete_favorite");
                callback.onSuccess(errors);
            }

            @Override
            protected void handleOnException(Exception exception)
            {
                callback.onException(new ServiceException(toError(exception)));
            }
        }.execute();
    }

    /**
     * Deletes VODs one by one; the callback gets true when all of them were deleted. The caller
     * tells the other screens itself.
     */
    @Override
    public void deleteFavorites(final List<String> contentIds, final IManagerFavoriteCallback callback)
    {
        new AsyncLoadTask<Map<String, ServiceError>>(getContext())
        {
            @Override
            public Map<String, ServiceError> call() throws Exception
            {
                return deleteAll(contentIds);
            }

            @Override
            protected void onSuccess(Map<String, ServiceError> errors)
            {
                Map<String, String> result = new HashMap<String, String>();
                for (Map.Entry<String, ServiceError> entry : errors.entrySet())
                {
                    result.put(entry.getKey(), entry.getValue().getCode());
                }
                callback.onManagerResult(errors.isEmpty(), result);
            }

            @Override
            protected void handleOnException(Exception exception)
            {
                Logger.e(TAG, "deleteFavorites failed: " + exception);
                callback.onManagerResult(false, new HashMap<String, String>());
            }
        }.execute();
    }

    /**
     * All favourites, page by page: from the cache only (null when a page is not cached) or from
     * the server (null when the server gives no answer).
     */
    private List<Vod> loadFavorites(boolean fromCache)
    {
        List<Vod> favorites = new ArrayList<Vod>();
        int offset = 0;
        while (true)
        {
            GetFavoriteResponse response = memService.getFavorite(new GetFavoriteRequest(PAGE_SIZE, offset), fromCache);
            if (response == null || !response.isSuccess())
            {
                Logger.d(TAG, "GetFavorite gave no list, fromCache=" + fromCache);
                return null;
            }
            List<Vod> page = response.getFavoriteList();
            if (page == null || page.isEmpty())
            {
                return favorites;
            }
            favorites.addAll(page);
            offset += page.size();
            if (offset >= response.getFavoriteCount())
            {
                return favorites;
            }
        }
    }

    /**
     * @return the errors of the ids that could not be deleted, in their order
     */
    private Map<String, ServiceError> deleteAll(List<String> contentIds)
    {
        Map<String, ServiceError> errors = new LinkedHashMap<String, ServiceError>();
        for (String contentId : contentIds)
        {
            ServiceError error;
            try
            {
                error = manageFavorite(ACTION_DELETE, contentId);
            }
            catch (RuntimeException e)
            {
                error = toError(e);
            }
            if (error != null)
            {
                errors.put(contentId, error);
            }
        }
        return errors;
    }

    /**
     * Sends one FavoriteManagement request.
     *
     * @return null on success, else the server's error
     */
    private ServiceError manageFavorite(String action, String contentId)
    {
        FavoriteManagementRequest request = new FavoriteManagementRequest();
        request.setAction(action);
        request.setContentId(contentId);
        request.setContentType(ContentType.VIDEO_VOD.name());
        request.setBufferCacheType(CacheType.CACHE_NONE);
        FavoriteManagementResponse response = memService.manageFavorite(request);
        if (response == null)
        {
            return new ServiceError("-1", "no response to " + action + " favourite " + contentId);
        }
        if (!response.isSuccess())
        {
            Logger.d(TAG, action + " favourite " + contentId + " failed: " + response.getRetCode());
            return new ServiceError(String.valueOf(response.getRetCode()), response.getRetMsg());
        }
        return null;
    }

    private static ServiceError toError(Exception exception)
    {
        // Network failures carry their code ("H404" ...) as the message.
        String code = exception.getMessage() == null ? "-1" : exception.getMessage();
        return new ServiceError(code, exception.toString());
    }

    private static void postFavoriteEvent(String type)
    {
        EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage(type));
    }

    private static Map<String, String> extInfos(boolean fromCache)
    {
        Map<String, String> extInfos = new HashMap<String, String>();
        extInfos.put(EXT_FROM_CACHE, String.valueOf(fromCache));
        return extInfos;
    }

    /**
     * Converts to the API's VODs. Type and picture are never null, as the favourite lists read
     * them without a check.
     */
    private static List<com.elrotec.plugable.api.videosdk.data.Vod> toLogicVods(List<Vod> vods)
    {
        List<com.elrotec.plugable.api.videosdk.data.Vod> logicVods = new ArrayList<com.elrotec.plugable.api.videosdk.data.Vod>();
        for (Vod vod : vods)
        {
            com.elrotec.plugable.api.videosdk.data.Vod logicVod = new com.elrotec.plugable.api.videosdk.data.Vod();
            logicVod.setId(vod.getId());
            logicVod.setName(vod.getName());
            logicVod.setVodtype(vod.getVodType());
            logicVod.setSitcomnum(vod.getSitcomNumber());
            logicVod.setVisittimes(MathUtils.parseInt(vod.getVisitTimes(), 0));
            Picture picture = new Picture();
            if (vod.getPicture() != null)
            {
                picture.setPoster(vod.getPicture().getPoster());
            }
            logicVod.setPicture(picture);
            List<com.elrotec.plugable.api.videosdk.data.NamedParameter> extensionInfo = new ArrayList<com.elrotec.plugable.api.videosdk.data.NamedParameter>();
            if (vod.getExtensionInfo() != null)
            {
                for (NamedParameter parameter : vod.getExtensionInfo())
                {
                    com.elrotec.plugable.api.videosdk.data.NamedParameter logicParameter = new com.elrotec.plugable.api.videosdk.data.NamedParameter();
                    logicParameter.setKey(parameter.getKey());
                    logicParameter.setValue(parameter.getValue());
                    extensionInfo.add(logicParameter);
                }
            }
            logicVod.setExtensionInfo(extensionInfo);
            logicVods.add(logicVod);
        }
        return logicVods;
    }

    private static Context getContext()
    {
        return SessionService.getAppContext();
    }
}
