/*
 * Holds one download's state as a Serializable bean: DownloadVodManager fills its public fields
 * from the saved download config and stores it, serialized, inside a DownloadRecord. toString
 * dumps every field, the private ones included.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import java.io.Serializable;

/**
 * Title : DownloadTask.
 * <p>
 * Description : Download task in memory
 */
public class DownloadTask implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible field changes;
     * changing it makes tasks already stored unreadable by Java serialization.
     */
    private static final long serialVersionUID = -410743819860750728L;

    public String url;
    /**
     * Starts as an empty string rather than null; DownloadVodManager overwrites it with the
     * engine's content id.
     */
    public String contentId = "";
    public boolean isStart = false;
    public boolean isEnd = false;
    public boolean isPreDownload = false;
    public String fatherVodid;
    public String fatherVodname;
    public String isGone;
    public int coefficient = 1;
    public long taskSize;
    public String title;
    public int startOfftime;
    public int offtime;
    /**
     * These three default to "0" and are overwritten only when a saved record already exists for
     * the same vodid.
     */
    public String taskType = "0";
    public String taskSitcom = "0";
    public String taskTime = "0";
    public int definition;
    public String rentperiod;
    public String name;
    public String isReallyData;
    public String vodid;
    public String mPosterUri;
    public String mTitle;
    private String userInfo;
    public int progress;
    private double mSpeed = 0;
    private boolean mIsDelete = false;
    /**
     * Starts at -1, and no code in this class changes it.
     */
    public int mStatus = -1;

    public DownloadTask(String url, String name) {
        this.url = url;
        this.name = name;
        // Explicitly null, and nothing else in this class assigns it, so toString prints
        // userInfo='null'.
        userInfo = null;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and nulls print as the text null, e.g.
        // vodid='null' before vodid is set.
        return "DownloadTask{" +
                "vodid='" + vodid + '\'' +
                ", isReallyData='" + isReallyData + '\'' +
                ", rentperiod='" + rentperiod + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", contentId='" + contentId + '\'' +
                ", isStart=" + isStart +
                ", isEnd=" + isEnd +
                ", isPreDownload=" + isPreDownload +
                ", fatherVodid='" + fatherVodid + '\'' +
                ", fatherVodname='" + fatherVodname + '\'' +
                ", isGone='" + isGone + '\'' +
                ", coefficient=" + coefficient +
                ", taskSize=" + taskSize +
                ", title='" + title + '\'' +
                ", startOfftime=" + startOfftime +
                ", offtime=" + offtime +
                ", taskType='" + taskType + '\'' +
                ", taskSitcom='" + taskSitcom + '\'' +
                ", taskTime='" + taskTime + '\'' +
                ", mPosterUri='" + mPosterUri + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", progress=" + progress +
                ", mSpeed=" + mSpeed +
                ", mIsDelete=" + mIsDelete +
                ", mStatus=" + mStatus +
                '}';
    }
}
