/*
 * Collects the buffering details of one playback, set field by field, then handed to
 * StatManager.sendEvent, which logs them as JSON through Gson reflection together with the user id
 * and BaseEvent's table name.
 */
package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "video_play_buffer_delay": the buffering time before a video plays,
 * in seconds. All fields are strings.
 */
public class VideoPlayBufferDelayEvent extends BaseEvent {

    private String fatherId;

    private String movieName;

    private String movieType;

    private String source;

    /**
     * A string of seconds, not a number, so the caller formats it; Gson writes it quoted.
     */
    private String bufferingDuration;

    private String bitrate;

    private String userType;

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setBufferingDuration(String bufferingDuration) {
        this.bufferingDuration = bufferingDuration;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * The returned name heads the log line, ahead of the JSON.
     */
    @Override
    public String getEventName() {
        return "video_play_buffer_delay";
    }
}
