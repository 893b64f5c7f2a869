package com.elrotec.plugable.api.livevideo.search;

import android.view.View;

/**
 * The live-programme search view that the live-video service creates for the search page.
 */
public interface ISearchViewProxy {

    View getView();

    /**
     * Searches programmes for a key and shows the result in the view.
     */
    void search(String key);
}
