/*
 * Pairs a player type, given once to create and then final, with a content id and a media list
 * that callers set later. The private constructor leaves create as the only way to build one.
 * contentId and mediaInfoList start null, and the list reference is stored as given.
 */
package com.elrotec.plugable.api.player.data;

import java.util.List;

/**
 * What a player is asked to play: the kind of content, its id and its media files.
 */
public class PlayerInfo {

    private final PlayerType playerType;

    private String contentId;

    private List<MediaInfo> mediaInfoList;

    private PlayerInfo(PlayerType playerType) {
        this.playerType = playerType;
    }

    public static PlayerInfo create(PlayerType playerType) {
        return new PlayerInfo(playerType);
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public List<MediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public void setMediaInfoList(List<MediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }
}
