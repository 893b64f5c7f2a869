package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "description_show": a video description shown on the detail page.
 * All fields are strings.
 */
public class DescriptionShowEvent extends BaseEvent {

    private String movieName;

    private String movieType;

    private String userType;

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "description_show";
    }
}
