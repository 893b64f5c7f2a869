package com.dratatix.videoapp.sdk.tracker;

import com.dratatix.videoapp.sdk.tracker.Engine.TrackerJNI;

/**
 * Every method forwards its arguments unchanged to TrackerJNI. Nothing here validates them or
 * checks that init has run.
 */
public class LogTracker {

    private static LogTracker instance = null;

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public synchronized static LogTracker getInstance() {

        // Created lazily under the class lock, so threads share one tracker.
        if (instance == null) {
            instance = new LogTracker();
        }

        return instance;

    }

    /**
     * instance the tracker engine.
     *
     * @param appKey
     * @param appVersion
     * @param deviceId
     * @param subscribeId
     * @param clientIP
     * @param connectTimeout
     * @param sendRetries
     * @return the int
     */
    public int init(String appKey, String appVersion, String deviceId, String subscribeId, String clientIP, int connectTimeout, int sendRetries) {

        // Only this call reports a result. The event methods return nothing, so their outcome is
        // not visible to callers.
        return TrackerJNI.nativeInitLogTracker(appKey, appVersion, deviceId, subscribeId, clientIP, connectTimeout, sendRetries);

    }

    /**
     * trace the event of Browse Content.
     *
     * @param contentId
     * @param contentIdType
     * @param screenName
     * @param screenType
     */
    public void browseContent(String contentId, String contentIdType, String screenName, String screenType) {

        // Null arguments go straight to TrackerJNI. This class applies no defaults.
        TrackerJNI.nativeBrowseContent(contentId, contentIdType, screenName, screenType);
    }

    /**
     * trace the event of View Content Detail .
     *
     * @param contentId
     * @param contentIdType
     * @param screenName
     */
    public void viewContentDetail(String contentId, String contentIdType, String screenName) {

        TrackerJNI.nativeViewContentDetail(contentId, contentIdType, screenName);
    }

    /**
     * trace the event of Search Content.
     *
     * @param keyWord
     */
    public void searchContent(String keyWord) {
        TrackerJNI.nativeSearchContent(keyWord);
    }

    /**
     * trace the event of Browse Page.
     *
     * @param screenName
     * @param screenType
     * @param trackName
     * @param catalogName
     * @param parentScreenName
     */
    public void browsePage(String screenName, String screenType, String trackName, String catalogName,
                           String parentScreenName) {
        TrackerJNI.nativeBrowsePage(screenName, screenType, trackName, catalogName, parentScreenName);
    }

    /**
     * trace the event of common Event.
     *
     * @param actionType
     * @param actionValue
     * @param eventName
     */
    public void commonEvent(String actionType, String actionValue, String eventName) {
        TrackerJNI.nativeCommonEvent(actionType, actionValue, eventName);
    }

}
