/*
 * Holds one caching outcome for StatManager.sendEvent, which writes it with Gson; the setters only
 * store values, and Gson reads the private fields directly, so no getters exist.
 */
package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "cache_video": the result of caching a video for offline viewing.
 * All fields are strings.
 */
public class CacheVideoEvent extends BaseEvent {

    /**
     * Field names become the JSON keys in the logged event, so renaming one changes the output.
     */
    private String id;

    private String movieName;

    private String movieType;

    private String bitrate;

    private String errorCodes;

    private String userType;

    public void setId(String id) {
        this.id = id;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "cache_video";
    }
}
