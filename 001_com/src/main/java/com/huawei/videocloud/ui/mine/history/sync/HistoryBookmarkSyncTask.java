/*
 * Pushes locally stored play-history entries to the server as bookmarks, one at a time. The
 * constructor loads the whole history list from HistoryDao. doInBackground sends the last pending
 * entry. On a successful add, the callback deletes that entry from the database, drops it from the
 * list and sends the new last entry, so the list drains from its end. A failed add ends the chain
 * and leaves the remaining entries stored locally. currentItem is shared between the sender and
 * the callback, so only one add may be in flight at a time.
 */
package com.huawei.videocloud.ui.mine.history.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;

import java.util.List;

public final class HistoryBookmarkSyncTask extends AsyncTask<Object, Object, Object> {

    /**
     * Bookmark管理
     */
    private BookmarkController bookmarkManager = null;

    /**
     * 本地Bookmark存储
     */
    private HistoryDao localBookmarkStore;

    /**
     * 同步任务列表
     */
    private List<HistoryEntity> pendingItems;

    /**
     * The entry whose add is in flight; the callback reads it to know which local record to
     * delete.
     */
    private HistoryEntity currentItem;

    private Context context;

    /**
     * 构造方法
     *
     * @param pContext context
     */
    public HistoryBookmarkSyncTask(Context pContext) {
        context = pContext;

        // 创建Bookmark管理实例
        bookmarkManager = ContentPresenterFactory.createBookmarkPresenter(new BookmarkAddListener(), context);

        localBookmarkStore = HistoryDao.getInstance(pContext);

        // Read once here, so entries stored after construction are not part of this run.
        pendingItems = localBookmarkStore.getHistoryList();
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (pendingItems != null && pendingItems.size() > 0) {
            // Starts from the end of the list: with three pending entries, index 2 is sent first
            // and the callback then moves to index 1.
            currentItem = pendingItems.get(pendingItems.size() - 1);
            // Integer division turns playTime into whole units of 1000, e.g. "95500" becomes 95; a
            // non-numeric playTime or bookmarkType throws NumberFormatException.
            bookmarkManager.addBookmark(currentItem.contentId, currentItem.contentType,
                    Integer.parseInt(currentItem.playTime) / 1000, Integer.parseInt(currentItem.bookmarkType));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Void[]) values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    final class BookmarkAddListener implements BookmarkCallback {
        @Override
        public final void onQueryBookmark(int errorCode) {
        }

        @Override
        public final void onQueryBookmarkException(Exception exception) {
        }

        @Override
        public final void onAddBookmarkResult(boolean addResult) {
            // On false nothing is removed or resent, so the chain stops here.
            if (addResult) {
                // 删除本地数据库中的相应的历史记录
                localBookmarkStore.removeHistory(currentItem.vodId, "vodid");
                if (pendingItems != null && pendingItems.size() > 0) {
                    // The entry just synced is always the last element, because every send picks
                    // the last one.
                    pendingItems.remove(pendingItems.size() - 1);
                    if (pendingItems.size() > 0) {
                        // 继续添加
                        currentItem = pendingItems.get(pendingItems.size() - 1);
                        bookmarkManager.addBookmark(currentItem.contentId, currentItem.contentType,
                            Integer.parseInt(currentItem.playTime) / 1000, Integer.parseInt(currentItem.bookmarkType));
                    }
                }
            }
        } 
    }
}
