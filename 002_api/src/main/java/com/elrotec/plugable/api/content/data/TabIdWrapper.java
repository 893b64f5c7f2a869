package com.elrotec.plugable.api.content.data;

import android.os.Handler;

/**
 * Identifies a tab page to the content service: the tab id, how its content is fetched and the
 * handler that receives it.
 */
public class TabIdWrapper {

    /**
     * How the service fetches the tab's content; the Discover page uses CommonFetcher, the other
     * tab pages EnhanceFetcher.
     */
    public enum FETCHER_TYPE {
        CommonFetcher,
        EnhanceFetcher
    }

    private String tabId;

    private FETCHER_TYPE fetcherType;

    private Handler handler;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public FETCHER_TYPE getFetcherType() {
        return fetcherType;
    }

    public void setFetcherType(FETCHER_TYPE fetcherType) {
        this.fetcherType = fetcherType;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
