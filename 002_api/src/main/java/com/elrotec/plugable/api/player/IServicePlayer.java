package com.elrotec.plugable.api.player;

/**
 * Player service ("player.IServicePlayer"): the short-video player of the content pages and the
 * bookmarks it keeps.
 */
public interface IServicePlayer {

    /**
     * Sets the position of the short VOD that plays in the list; -1 when none.
     */
    void setCurShortVodPosition(int position);

    void startShortVideoPlay();

    void pauseShortVideoPlay();

    /**
     * Stops the short video that plays and releases its view.
     */
    void clearCurrentShortVideoView();

    /**
     * Keeps the play position of a VOD, so its playback can go on from there.
     *
     * @param vodId id of the VOD
     * @param position play position in milliseconds
     * @param duration total length in milliseconds
     */
    void cacheVodBookmark(String vodId, int position, int duration);
}
