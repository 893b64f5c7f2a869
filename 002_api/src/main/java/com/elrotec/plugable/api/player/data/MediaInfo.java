/*
 * Holds one media file's id, file format and video codec as strings, with no checks on them; each
 * field stays null until its setter runs.
 */
package com.elrotec.plugable.api.player.data;

/**
 * One media file of the content to play.
 */
public class MediaInfo {

    private String mediaId;

    private String fileFormat;

    private String videoCodec;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
}
