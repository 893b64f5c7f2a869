package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "show_home_delay": the time from start until the home content shows,
 * in ms. All fields are strings.
 */
public class ShowHomeDelayEvent extends BaseEvent {

    private String time;

    private String userType;

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "show_home_delay";
    }
}
