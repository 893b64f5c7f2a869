package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "banner_click": a tap on a banner. All fields are strings.
 */
public class BannerClickEvent extends BaseEvent {

    private String contentName;

    private String userType;

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "banner_click";
    }
}
