/*
 * Fills one detail-page visit for StatManager.sendEvent; Gson serialises these private fields with
 * BaseEvent's table name, and a field left unset is absent from the logged JSON.
 */
package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "video_details": a video detail page opened. All fields are strings.
 */
public class VideoDetailsEvent extends BaseEvent {

    private String contentName;

    /**
     * The lower-case t is part of the JSON key, unlike movieType in other events.
     */
    private String videotype;

    private String source;

    private String userType;

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "video_details";
    }
}
