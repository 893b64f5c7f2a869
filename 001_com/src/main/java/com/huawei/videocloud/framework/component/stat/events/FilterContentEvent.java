package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "filter_content": a content filter applied; the table name lists the
 * filters used. All fields are strings.
 */
public class FilterContentEvent extends BaseEvent {

    private String filterValues;

    private String movieType;

    private String userType;

    public void setFilterValues(String filterValues) {
        this.filterValues = filterValues;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "filter_content";
    }
}
