package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "tvod": the outcome of buying a single video. All fields are
 * strings.
 */
public class TVODEvent extends BaseEvent {

    private String movieName;

    private String source;

    private String errorCodes;

    private String userType;

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "tvod";
    }
}
