package com.elrotec.plugable.api.mine.callback;

import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.List;
import java.util.Map;

/**
 * Result of a favourites query. It may be called twice: first with the cached list, then with the
 * list from the server.
 */
public interface IQueryFavoritesCallback {

    /**
     * @param isSuccess true when the query succeeded
     * @param vodList the favourite VODs
     * @param extInfos extra information; key "EXT_GET_FAVORITE_FROM_CACHE" is "true" for the cached
     *            list and "false" for the list from the server
     */
    void onQueryResult(boolean isSuccess, List<Vod> vodList, Map<String, String> extInfos);
}
