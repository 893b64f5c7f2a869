package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "topics_details": a topic opened. All fields are strings.
 */
public class TopicsDetailsEvent extends BaseEvent {

    private String topicsName;

    private String source;

    private String userType;

    public void setTopicsName(String topicsName) {
        this.topicsName = topicsName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "topics_details";
    }
}
