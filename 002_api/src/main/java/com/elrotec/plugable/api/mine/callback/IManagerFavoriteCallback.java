package com.elrotec.plugable.api.mine.callback;

import java.util.Map;

/**
 * Result of adding or deleting favourites.
 */
public interface IManagerFavoriteCallback {

    /**
     * @param isSuccess true when the change was made
     * @param result extra information of the result, may be empty
     */
    void onManagerResult(boolean isSuccess, Map<String, String> result);
}
