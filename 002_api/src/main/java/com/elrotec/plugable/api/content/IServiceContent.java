package com.elrotec.plugable.api.content;

import android.app.Activity;
import android.os.Handler;

import com.elrotec.plugable.api.content.data.TabIdWrapper;
import com.elrotec.plugable.api.videosdk.data.Category;

/**
 * Content service ("content.IServiceContent"): the home tabs, their category columns and the
 * short-video page. Results reach the caller as messages on the handlers it registers.
 */
public interface IServiceContent {

    /**
     * Requests the second-level tabs under the home category. The list of Category arrives on the
     * handler as the message object.
     *
     * @param homeId id of the home category
     * @param handler receives the result; null sends the request without reporting it
     */
    void getHomeSecondTabList(String homeId, Handler handler);

    /**
     * Stops reporting to a handler given to getHomeSecondTabList.
     */
    void removeHandler(Handler handler);

    /**
     * Tells the service which tab the user is on.
     */
    void setCurrentTab(Category category);

    /**
     * Registers the handler of a tab page; fetched category pages for the tab are posted to it,
     * each with a TabMsgObjWrapper as the message object.
     */
    void registerTabHandler(TabIdWrapper tabIdWrapper);

    void unRegisterTabHandler(TabIdWrapper tabIdWrapper);

    /**
     * Fetches the next page of the tab's category list.
     *
     * @return 0 when a request was sent and a message will follow, another value when not
     */
    int fetcherTabCategoryList(TabIdWrapper tabIdWrapper);

    /**
     * @return true when the tab has category pages not fetched yet
     */
    boolean tabCategoryHasMore(TabIdWrapper tabIdWrapper);

    /**
     * Creates the short-video view for a category.
     *
     * @return the view proxy (a com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy)
     */
    Object getShortVideoView(Activity activity, String categoryId);

    /**
     * Drops cached content, so it is fetched again.
     */
    void clearContentCache();
}
