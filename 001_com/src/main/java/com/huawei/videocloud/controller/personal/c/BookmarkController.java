/*
 * Wraps each bookmark operation in an AsyncLoadTask whose call does the MemService work and whose
 * onSuccess or handleOnException hook reports to the callback: listing bookmarks joined with their
 * content details, deleting chosen bookmarks one request at a time, and clearing them with one
 * request. Every public method builds its task, calls execute, then returns the id from
 * registeTask. The callback and MemService are fixed at construction and shared by all tasks.
 * Failures that throw reach the callback as onException(0); clearing can also report a refused
 * request through clearBookmarkFailed with a mapped error.
 */
package com.huawei.videocloud.controller.personal.c;

import android.content.Context;
import android.os.Build;

import com.huawei.videocloud.adapter.conf.error.ErrorMapper;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.personal.a.BookmarkControllerInterface;
import com.huawei.videocloud.controller.personal.b.BookmarkCallbackInterface;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.request.DeleteBookmarkRequest;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.sdk.mem.response.BMMgmtResponse;
import com.huawei.videocloud.sdk.mem.response.ContentDetailResponse;
import com.huawei.videocloud.sdk.mem.response.DeleteBookmarkResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads, deletes and clears bookmarks through MemService.
 */
public class BookmarkController extends BaseController implements BookmarkControllerInterface {
    /**
     * The success and failure hooks of every task call into this one callback.
     */
    BookmarkCallbackInterface callback = null;
    private Context context = null;
    MemService memService = null;
    /**
     * constructor
     * 
     * @param context
     * @param callback
     */
    public BookmarkController(Context context, BookmarkCallbackInterface callback) {

        this.context = context;
        // Taken once from getInstance and reused by every task this controller starts.
        this.memService = MemService.getInstance();
        this.callback = callback;

    }

    /**
     * getBookmarks
     */
    @Override
    public int getBookmarks(final BookmarkType type , final boolean all ) {

        // call builds the joined list; its return value becomes the result that onSuccess casts
        // back.
        AsyncLoadTask<List<ComboBookmark>> task = new AsyncLoadTask(context) {
            @Override
            public List<ComboBookmark> call() throws Exception {
            	final GetBMRequest request = new GetBMRequest();
            	// Lists bookmarks of the requested type, with order type 1 and the device model
            	// string from Build.MODEL as terminal type.
            	request.setBookMarkType(type.getValue());
            	request.setOrderType(1);
            	request.setTerminalType(Build.MODEL);

                // The all flag goes to both getBookMark and getContentDetails; a null list becomes
                // empty, so the loops over it run zero times.
                List<Bookmark> bookmarks = memService.getBookMark(request, all).getBookmarkList();
                if (bookmarks == null) {
                    bookmarks = new ArrayList<Bookmark>();
                }
                // Each bookmark adds its own id as a VOD content, plus its father VOD id unless
                // that is "-1"; two bookmarks, one of them with a parent, give three entries.
                List<Content> contentIds = new ArrayList<Content>();
                for (Bookmark bookmark : bookmarks) {
                    Content bookContent = new Content();
                    bookContent.setId(bookmark.getBookmarkId());
                    bookContent.setContentType(ContentType.VIDEO_VOD);
                    contentIds.add(bookContent);
                    if (!bookmark.getBookmarkFatherVodId().equals("-1")) {
                        bookContent = new Content();
                        bookContent.setId(bookmark.getBookmarkFatherVodId());
                        bookContent.setContentType(ContentType.VIDEO_VOD);
                        contentIds.add(bookContent);
                    }

                }

                // One detail query resolves all collected ids together; VODs, playbills and
                // channels come back in separate lists.
                ContentDetailResponse detailResponse = memService.getContentDetails(contentIds , all );

                List<ComboBookmark> comboBookmarks = new ArrayList<ComboBookmark>();
                List<Vod> vods = detailResponse.getDetailVodList();
                List<PlayBill> playBillList = detailResponse.getDetailPlayBillList();
                List<Channel> channelList = detailResponse.getDetailChannelList();

                // Combos follow the bookmark list's order, one per bookmark, each filled by linear
                // searches over the detail lists.
                for (int i = 0; i < bookmarks.size(); i++) {
                    ComboBookmark comboBookmark = new ComboBookmark();
                    Bookmark itemDb = bookmarks.get(i);
                    comboBookmark.bookmark = itemDb;
                    String parentId = itemDb.getBookmarkFatherVodId();
                    // -1 marks a bookmark without a parent VOD, so parent stays null.
                    if (!parentId.equals("-1")) {

                        comboBookmark.parent = findVod(parentId, vods);
                    }
                    comboBookmark.myself = findVod(itemDb.getBookmarkId(), vods);

                    // The same bookmark id is searched among VODs, playbills and channels;
                    // whichever list holds it fills that field and the others stay null.
                    comboBookmark.playBill = findPlayBill(itemDb.getBookmarkId(), playBillList);

                    comboBookmark.channel = findChannel(itemDb.getBookmarkId(), channelList);
                    comboBookmarks.add(comboBookmark);
                }

                return comboBookmarks;
            }

            @Override
            protected void onSuccess(Object result) {
                List<ComboBookmark> bookmarks = (List<ComboBookmark>) result;
                callback.getBookmarkSucceed(bookmarks);
            }

            @Override
            protected void handleOnException(Exception e) {
                Logger.e("HistoryController", e.toString());
                // The exception text goes only to the log; the callback receives just the fixed
                // code 0.
                callback.onException(0);
            }
        };

        task.execute();

        // registeTask runs after execute, and the id it returns is this method's result.
        return registeTask(task);
    }

    /**
     * findPlayBill
     * 
     * @param id
     * @param list
     * @return the matching playbill, or null
     */
    private static PlayBill findPlayBill(String id, List<PlayBill> list) {
        // Returns the first item whose getId equals id; later duplicates are ignored and no match
        // gives null. findChannel and findVod search the same way.
        for (PlayBill item : list) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * findChannel
     * 
     * @param id
     * @param list
     * @return the matching channel, or null
     */
    private static Channel findChannel(String id, List<Channel> list) {
        for (Channel item : list) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * findVod
     * 
     * @param id
     * @param list
     * @return the matching vod, or null
     */
    private static Vod findVod(String id, List<Vod> list) {
        for (Vod item : list) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * delete bookmarks
     */
    @Override
    public int deleteBookmarks(List<ComboBookmark> list) {
        // Takes a snapshot before starting the task; a later call does not change it.
        final List<ComboBookmark> snapshot = new ArrayList<ComboBookmark>(list);
        AsyncLoadTask<DeleteBookmarkResponse> task = new AsyncLoadTask(context) {
            @Override
            public DeleteBookmarkResponse call() throws Exception {
                // Only each combo's Bookmark is used; its parent, playbill and channel play no
                // part in deletion.
                List<Bookmark> removeList = new ArrayList<Bookmark>();
                for (ComboBookmark mark : snapshot) {
                    removeList.add(mark.bookmark);
                }
                // One request per bookmark, in order. If one throws or is refused, the rest are not
                // sent and onException is reported, with earlier deletions already done.
                for (Bookmark bookmark : removeList) {
                	DeleteBookmarkRequest request = new DeleteBookmarkRequest();
                	// Type 0 is sent for every deletion, whatever type the bookmarks were listed
                	// with.
                	request.setBookmarkType(0);
                	request.setContentId(bookmark.getBookmarkId());
                    // A false isSuccess becomes an exception, so a refusal takes the same
                    // handleOnException path as a thrown error.
                    if (!memService.deleteBookMark(request).isSuccess()) {
                        throw new IllegalStateException("DeleteBookmark refused: " + bookmark.getBookmarkId());
                    }
                }
                // The null result is not read; onSuccess only signals completion.
                return null;
            }

            @Override
            protected void onSuccess(Object result) {
                callback.deleteBookmarkSucceed();
            }

            @Override
            protected void handleOnException(Exception e) {
                Logger.e("HistoryController", e.getMessage());
                callback.onException(0);
            }
        };
        task.execute();
        return registeTask(task);
    }

    /**
     * clear bookmarks
     */
    @Override
    public int clearBookmarks() {
        AsyncLoadTask<BMMgmtResponse> task = new AsyncLoadTask(context) {
            // Set inside call and read later in onSuccess, this task field carries the refused
            // request's mapped error to the callback.
            ErrorResult error = null;

            @Override
            public BMMgmtResponse call() throws Exception {
            	
            	BMMgmtRequest request = new BMMgmtRequest();
            	// The CLEAR action with bookmark type 0 goes to MemService as a single request
            	// rather than one per bookmark.
            	request.setAction("CLEAR");
            	request.setBookMarkType(0);
            	
            	BMMgmtResponse response = memService.manageBookmark(request);
                if (!response.isSuccess()) {
                    // A refusal is mapped from the response's mem type and error code, then the
                    // response is replaced by null so onSuccess can tell refusal from success.
                    error = ErrorMapper.getError(response.getMemType(), response.getErrorCode());
                    response = null;
                }
                return response;
            }

            @Override
            protected void onSuccess(Object result) {
                BMMgmtResponse rs = (BMMgmtResponse) result;
                // null here means a refused request; exceptions from call reach handleOnException
                // instead.
                if (rs != null) {
                    callback.clearBookmarkSucceed();
                } else {
                    // The task id argument is always 0, not the id registeTask returned.
                    callback.clearBookmarkFailed(0, error);
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                Logger.e("HistoryController", e.toString());
                callback.onException(0);
            }
        };

        task.execute();

        return registeTask(task);
    }

}
