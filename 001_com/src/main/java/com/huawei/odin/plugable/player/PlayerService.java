package com.huawei.odin.plugable.player;

import android.content.Context;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;
import com.huawei.videocloud.controller.content.impl.DeleteBookmarkTask;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.player.IServicePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Player service ("player.IServicePlayer"): the playback state of the short-video ("playlet")
 * list that the content pages drive, and the play positions of the short videos.
 * <p>
 * The list's own view reads the state through the getters: which item plays, whether it plays,
 * and where a VOD left off.
 */
public class PlayerService implements IServicePlayer
{
    private static final String TAG = "PlayerService";

    /**
     * Position of the short VOD that plays in the list; -1 when none.
     */
    private int curShortVodPosition = -1;

    private boolean shortVideoPlaying = false;

    /**
     * Play position in milliseconds of each VOD, by id.
     */
    private final Map<String, Integer> vodBookmarks = new HashMap<String, Integer>();

    public PlayerService()
    {
    }

    @Override
    public synchronized void setCurShortVodPosition(int position)
    {
        Logger.d(TAG, "setCurShortVodPosition " + position);
        curShortVodPosition = position;
        if (position < 0)
        {
            shortVideoPlaying = false;
        }
    }

    public synchronized int getCurShortVodPosition()
    {
        return curShortVodPosition;
    }

    @Override
    public synchronized void startShortVideoPlay()
    {
        // Only a list item that was chosen can play.
        shortVideoPlaying = curShortVodPosition >= 0;
    }

    @Override
    public synchronized void pauseShortVideoPlay()
    {
        shortVideoPlaying = false;
    }

    public synchronized boolean isShortVideoPlaying()
    {
        return shortVideoPlaying;
    }

    @Override
    public synchronized void clearCurrentShortVideoView()
    {
        shortVideoPlaying = false;
        curShortVodPosition = -1;
    }

    /**
     * Keeps the position for the list and, for a logged-in user, as the VOD's bookmark on the
     * server, by the player's own rule: a position in the last part of the video (the session's
     * bookmark end time) deletes the bookmark, one after the bookmark start time sets it.
     */
    @Override
    public void cacheVodBookmark(String vodId, int position, int duration)
    {
        Logger.d(TAG, "cacheVodBookmark " + vodId + " at " + position + " of " + duration);
        if (vodId == null || duration <= 0)
        {
            return;
        }
        if (position > duration)
        {
            position = duration;
        }
        boolean atEnd = duration - Playable.getBookmarkEndMillis() < position;
        synchronized (this)
        {
            if (atEnd)
            {
                vodBookmarks.remove(vodId);
            }
            else
            {
                vodBookmarks.put(vodId, position);
            }
        }

        if (!LoginTool.getInstance().checkLogin())
        {
            return;
        }
        Context context = SessionService.getAppContext();
        BookmarkController controller = ContentPresenterFactory.createBookmarkPresenter((BookmarkCallback) null, context);
        int bookmarkType = BookmarkType.VOD_BOOKMARK.getValue();
        if (atEnd)
        {
            new DeleteBookmarkTask(controller, context, bookmarkType, vodId, null).execute();
        }
        else if (position > Playable.getBookmarkStartMillis())
        {
            // The server keeps bookmarks in seconds.
            controller.addBookmark(vodId, null, position / 1000, bookmarkType);
        }
    }

    /**
     * @return the kept play position of a VOD in milliseconds, 0 when there is none
     */
    public synchronized int getVodBookmark(String vodId)
    {
        Integer position = vodBookmarks.get(vodId);
        return position == null ? 0 : position;
    }
}
