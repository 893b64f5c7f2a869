package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "shares": a video shared; the error codes name the network used. All
 * fields are strings.
 */
public class SharesEvent extends BaseEvent {

    private String movieName;

    private String errorCodes;

    private String userType;

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "shares";
    }
}
