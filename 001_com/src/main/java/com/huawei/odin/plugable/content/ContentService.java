/*
 * Loads the home tab list and, for each tab, pages of columns with their contents from MemService
 * on a shared thread pool, and reports each step to the caller's Handler as a message. Home-list
 * callers register their Handler in homeHandlers; tab callers register a TabIdWrapper, which gets
 * a TabState holding its paging. A page fetch sends MSG_COLUMN_LIST with the new columns, fills
 * each column's children or VODs, then sends MSG_COLUMN_CONTENTS with the same message object.
 * Answers reach a handler only while it or its tab state is still registered.
 */
package com.huawei.odin.plugable.content;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.CategoryListRequest;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.CategoryListResponse;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.content.data.CategoryWrapper;
import com.elrotec.plugable.api.content.data.ContentWrapper;
import com.elrotec.plugable.api.content.data.TabIdWrapper;
import com.elrotec.plugable.api.content.data.TabMsgObjWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The content plug-in: the home tab list, and for each tab its columns page by page with the
 * contents of each column, fetched from the EPG server through MemService and handed to the
 * screens as Handler messages.
 */
public class ContentService implements IServiceContent {

    private static final String TAG = "ContentService";

    /** Home tab list received; obj is a List of plug-in Categories. */
    static final int MSG_TAB_LIST = 60000001;

    /**
     * Sent when the tab list request throws, returns null or is not successful; obj is null.
     */
    static final int MSG_TAB_LIST_FAILED = 60000002;

    /** A page of a tab's columns received; obj is a TabMsgObjWrapper. */
    static final int MSG_COLUMN_LIST = 60000004;

    /**
     * Sent when a page of columns fails; obj is null and the paging state is left unchanged, so
     * the next call asks for the same offset again.
     */
    static final int MSG_COLUMN_LIST_FAILED = 60000005;

    /** The contents of a page of columns received; obj is the same TabMsgObjWrapper. */
    static final int MSG_COLUMN_CONTENTS = 60000007;

    /** Columns fetched per page. */
    static final int COLUMN_PAGE_SIZE = 4;

    /**
     * Categories asked for in one request at offset 0, both for the home tabs and for a column's
     * sub-categories; these lists get no second page.
     */
    private static final int TAB_LIST_SIZE = 50;

    /**
     * Runs every network fetch of this service; a cached pool starts threads as needed, so fetches
     * for different tabs can run at the same time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * A concurrent set because fetch threads read it while callers add and remove handlers.
     */
    private final Set<Handler> homeHandlers = ConcurrentHashMap.newKeySet();

    /**
     * One TabState per tab id; a new registration under the same id replaces the old state and its
     * paging.
     */
    private final Map<String, TabState> tabs = new ConcurrentHashMap<String, TabState>();

    private volatile com.elrotec.plugable.api.videosdk.data.Category currentTab;

    /**
     * The paging of one registered tab.
     */
    static final class TabState {
        /**
         * The wrapper that registered this state; deliver posts through its Handler and
         * unRegisterTabHandler compares it by identity.
         */
        final TabIdWrapper tab;

        final List<CategoryWrapper> all = new ArrayList<CategoryWrapper>();

        int page = 0;

        int offset = 0;

        /** -1 until the first page tells the total. */
        int total = -1;

        /**
         * True while a fetch of this tab runs; read and written under the state's lock so at most
         * one fetch per tab runs at a time.
         */
        boolean loading = false;

        TabState(TabIdWrapper tab) {
            this.tab = tab;
        }

        /**
         * Before the first page total is -1, so there is more; after it, more remains while offset
         * is below total, e.g. total 10 with page size 4 gives offsets 4, 8, 10 and then stops.
         */
        boolean hasMore() {
            return total < 0 || offset < total;
        }
    }

    @Override
    public void getHomeSecondTabList(final String homeId, final Handler handler) {
        if (handler == null) {
            return;
        }
        // Added before the fetch starts, because send posts only to handlers that are still
        // registered.
        homeHandlers.add(handler);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CategoryListResponse response = fetchCategories(homeId, TAB_LIST_SIZE, 0);
                if (response == null) {
                    send(handler, MSG_TAB_LIST_FAILED, null);
                } else {
                    List<com.elrotec.plugable.api.videosdk.data.Category> list =
                            new ArrayList<com.elrotec.plugable.api.videosdk.data.Category>();
                    for (Category category : response.getCategoryList()) {
                        list.add(toLogic(category));
                    }
                    send(handler, MSG_TAB_LIST, list);
                }
            }
        });
    }

    /**
     * An answer that arrives after removeHandler finds its handler gone and is dropped.
     */
    private void send(Handler handler, int what, Object obj) {
        if (homeHandlers.contains(handler)) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }

    @Override
    public void removeHandler(Handler handler) {
        homeHandlers.remove(handler);
    }

    @Override
    public void setCurrentTab(com.elrotec.plugable.api.videosdk.data.Category category) {
        currentTab = category;
        Logger.d(TAG, "current tab: " + category);
    }

    @Override
    public void registerTabHandler(TabIdWrapper tabIdWrapper) {
        // Replaces any earlier state for this id, so paging starts again at offset 0 and fetches
        // still running for the old state deliver nothing.
        tabs.put(tabIdWrapper.getTabId(), new TabState(tabIdWrapper));
    }

    @Override
    public void unRegisterTabHandler(TabIdWrapper tabIdWrapper) {
        TabState state = tabs.get(tabIdWrapper.getTabId());
        // Removes only when the registered state belongs to this same wrapper instance, so an old
        // wrapper cannot remove a newer registration under the same id.
        if (state != null && state.tab == tabIdWrapper) {
            tabs.remove(tabIdWrapper.getTabId());
        }
    }

    /**
     * Fetches the tab's next page of columns, then their contents.
     *
     * @return 0 when the messages of a request will follow, -1 when the tab is not registered or
     *         has no more columns
     */
    @Override
    public int fetcherTabCategoryList(TabIdWrapper tabIdWrapper) {
        final TabState state = tabs.get(tabIdWrapper.getTabId());
        if (state == null || !state.hasMore()) {
            return -1;
        }
        synchronized (state) {
            // A fetch already running answers for this call too, so 0 is returned without a second
            // request for the same offset.
            if (state.loading) {
                return 0;
            }
            state.loading = true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchPage(state);
                } finally {
                    // Cleared in finally so a failing or throwing fetch does not leave the tab
                    // blocked from further pages.
                    synchronized (state) {
                        state.loading = false;
                    }
                }
            }
        });
        return 0;
    }

    private void fetchPage(TabState state) {
        String tabId = state.tab.getTabId();
        CategoryListResponse response = fetchCategories(tabId, COLUMN_PAGE_SIZE, state.offset);
        if (response == null) {
            deliver(state, MSG_COLUMN_LIST_FAILED, null);
            return;
        }
        List<CategoryWrapper> current = new ArrayList<CategoryWrapper>();
        for (Category category : response.getCategoryList()) {
            CategoryWrapper wrapper = new CategoryWrapper();
            wrapper.setCategory(toLogic(category));
            // The banner flag comes from LoginConfig by category id and later decides whether the
            // column also gets content wrappers.
            wrapper.setBanner(LoginConfig.getInstance().isBanner(category.getCategoryId()));
            current.add(wrapper);
        }
        TabMsgObjWrapper message = new TabMsgObjWrapper();
        synchronized (state) {
            state.page++;
            state.offset += current.size();
            // An empty page sets total to the offset reached, which makes hasMore false even when
            // the server's count is higher; otherwise the server's count is kept.
            state.total = current.isEmpty() ? state.offset : response.getCountTotal();
            state.all.addAll(current);
            // A copy, so later pages do not change a list the screen already received.
            message.setAllCategoryWrapperList(new ArrayList<CategoryWrapper>(state.all));
            message.setCurCategoryWrapperList(current);
            // Tab id and page number, e.g. tab "12" on its second page gives "12@2".
            message.setCurrentPageIdentifier(tabId + "@" + state.page);
        }
        // The columns go out before their contents are fetched; fillColumn then runs one column
        // after another on this thread.
        deliver(state, MSG_COLUMN_LIST, message);
        for (CategoryWrapper wrapper : current) {
            fillColumn(wrapper);
        }
        // The same message object as before: fillColumn filled the wrappers it holds, so the
        // contents are read through it.
        deliver(state, MSG_COLUMN_CONTENTS, message);
    }

    /**
     * A column with sub-categories gets their list; any other its first contents: a banner as
     * content wrappers, a normal column as VODs with their total.
     */
    private void fillColumn(CategoryWrapper wrapper) {
        String columnId = wrapper.getCategory().getId();
        // A column with children gets one request for up to TAB_LIST_SIZE sub-categories and no
        // VODs; if that request fails its children list is set empty.
        if (wrapper.getCategory().getHasChildren() == 1) {
            CategoryListResponse response = fetchCategories(columnId, TAB_LIST_SIZE, 0);
            List<com.elrotec.plugable.api.videosdk.data.Category> children =
                    new ArrayList<com.elrotec.plugable.api.videosdk.data.Category>();
            if (response != null) {
                for (Category category : response.getCategoryList()) {
                    children.add(toLogic(category));
                }
            }
            wrapper.setCategoryList(children);
            return;
        }
        VodListResponse response = null;
        try {
            // The request size per column comes from LoginConfig; a thrown RuntimeException is
            // logged and treated like a failed answer.
            response = MemService.getInstance().getVodList(
                    new VodListRequest(columnId, LoginConfig.getInstance().getRequestSizeByID(columnId), 0), false);
        } catch (RuntimeException e) {
            Logger.e(TAG, "VodList of " + columnId + " failed", e);
        }
        boolean success = response != null && response.isSuccess();
        // Set before any VODs, so a failed column has its flag false and no VOD list set.
        wrapper.setVodListSuccess(success);
        if (!success) {
            return;
        }
        List<com.elrotec.plugable.api.videosdk.data.Vod> vods = new ArrayList<com.elrotec.plugable.api.videosdk.data.Vod>();
        List<ContentWrapper> contents = new ArrayList<ContentWrapper>();
        for (Vod vod : response.getVodList()) {
            com.elrotec.plugable.api.videosdk.data.Vod logicVod = toLogic(vod);
            vods.add(logicVod);
            ContentWrapper content = new ContentWrapper();
            content.setType(ContentWrapper.ContentWrapperType.VodContentWrapper);
            content.setVod(logicVod);
            contents.add(content);
        }
        wrapper.setVodList(vods);
        wrapper.setVodCountTotal(response.getVodListCount());
        // Only banner columns get the content wrapper list; normal columns carry just the VOD list
        // and total.
        if (wrapper.isBanner()) {
            wrapper.setContentWrapperList(contents);
        }
    }

    private void deliver(TabState state, int what, Object obj) {
        // Posts only while this exact state is still the registered one for its tab id and the tab
        // has a Handler; after unregister, re-register or clearContentCache the message is
        // dropped.
        if (tabs.get(state.tab.getTabId()) == state && state.tab.getHandler() != null) {
            Message.obtain(state.tab.getHandler(), what, obj).sendToTarget();
        }
    }

    @Override
    public boolean tabCategoryHasMore(TabIdWrapper tabIdWrapper) {
        TabState state = tabs.get(tabIdWrapper.getTabId());
        return state != null && state.hasMore();
    }

    @Override
    public Object getShortVideoView(Activity activity, String categoryId) {
        return new ShortVideoListView(activity, categoryId);
    }

    @Override
    public void clearContentCache() {
        // With every TabState gone, running fetches deliver nothing and fetcherTabCategoryList
        // returns -1 until tabs register again.
        tabs.clear();
        MemService.getInstance().clearMemDataBase();
    }

    /**
     * @return the answer, or null when the request failed
     */
    static CategoryListResponse fetchCategories(String categoryId, int count, int offset) {
        try {
            CategoryListResponse response = MemService.getInstance().getCategoryList(
                    new CategoryListRequest(categoryId, count, offset), false);
            // Callers see null for every failure: a thrown RuntimeException, no answer or an
            // unsuccessful one.
            return response != null && response.isSuccess() ? response : null;
        } catch (RuntimeException e) {
            Logger.e(TAG, "CategoryList of " + categoryId + " failed", e);
            return null;
        }
    }

    static com.elrotec.plugable.api.videosdk.data.Category toLogic(Category category) {
        com.elrotec.plugable.api.videosdk.data.Category logic = new com.elrotec.plugable.api.videosdk.data.Category();
        logic.setId(category.getCategoryId());
        logic.setName(category.getName());
        logic.setHasChildren(category.getHasChildren());
        logic.setContentNum(category.getContentNum());
        logic.setPicture(toLogic(category.getPicture()));
        return logic;
    }

    static com.elrotec.plugable.api.videosdk.data.Vod toLogic(Vod vod) {
        com.elrotec.plugable.api.videosdk.data.Vod logic = new com.elrotec.plugable.api.videosdk.data.Vod();
        logic.setId(vod.getId());
        logic.setName(vod.getName());
        logic.setVodtype(vod.getVodType());
        logic.setSitcomnum(vod.getSitcomNumber());
        // A visit count that is not a number, including null, becomes 0, e.g. "37" gives 37 and ""
        // gives 0.
        try {
            logic.setVisittimes(Integer.parseInt(vod.getVisitTimes()));
        } catch (NumberFormatException e) {
            logic.setVisittimes(0);
        }
        logic.setPicture(toLogic(vod.getPicture()));
        List<com.elrotec.plugable.api.videosdk.data.NamedParameter> extensions =
                new ArrayList<com.elrotec.plugable.api.videosdk.data.NamedParameter>();
        for (NamedParameter parameter : vod.getExtensionInfo()) {
            com.elrotec.plugable.api.videosdk.data.NamedParameter extension =
                    new com.elrotec.plugable.api.videosdk.data.NamedParameter();
            extension.setKey(parameter.getKey());
            extension.setValue(parameter.getValue());
            extensions.add(extension);
        }
        logic.setExtensionInfo(extensions);
        return logic;
    }

    private static com.elrotec.plugable.api.videosdk.data.Picture toLogic(Picture picture) {
        if (picture == null) {
            return null;
        }
        com.elrotec.plugable.api.videosdk.data.Picture logic = new com.elrotec.plugable.api.videosdk.data.Picture();
        logic.setPoster(picture.getPoster());
        logic.setStill(picture.getStillRaw());
        logic.setTitle(picture.getTitle());
        logic.setAd(picture.getAd());
        return logic;
    }
}
