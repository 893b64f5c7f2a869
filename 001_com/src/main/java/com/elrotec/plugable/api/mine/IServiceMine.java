package com.elrotec.plugable.api.mine;

import com.elrotec.framework.plugable.ServiceError;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;

import java.util.List;
import java.util.Map;

/**
 * Mine service ("mine.IServiceMine"): the user's favourites.
 * <p>
 * It names IMineCallback, so it lives in the app module under the API package.
 */
public interface IServiceMine {

    void queryFavorites(IQueryFavoritesCallback callback);

    /**
     * Adds a VOD to the favourites.
     *
     * @param contentId id of the VOD
     * @param callback gets the content id on success
     */
    void addFavorite(String contentId, IMineCallback<String> callback);

    /**
     * Deletes VODs from the favourites.
     *
     * @param contentIds ids of the VODs
     * @param callback gets, on success, the error of each id that could not be deleted
     */
    void deleteFavorites(List<String> contentIds, IMineCallback<Map<String, ServiceError>> callback);

    void deleteFavorites(List<String> contentIds, IManagerFavoriteCallback callback);
}
