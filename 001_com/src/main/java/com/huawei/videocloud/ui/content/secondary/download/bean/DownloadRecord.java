/*
 * Mutable record of one download: its content and parent VOD, titles, URLs, sizes, progress, pause
 * and finish flags, and the task running it. Its fields are public and read or written directly,
 * with no checks.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

/**
 * Title : Download information entity class.
 * <p>
 * Description : Download information entity class
 */
public final class DownloadRecord {

    public String contentId = "";
    public boolean paused;
    public boolean finished;
    public long size;
    public long downloaded;
    public String title;
    public long startTime;
    public int progress;
    public int retryCount = 0;
    public String taskType = "0";
    public String fatherVodid;
    public String name;
    public int coefficient = 1;
    public String fatherVodname;
    public String url;
    public String downloadUrl;
    public int offtime;
    public String vodid;
    /**
     * Null until a task is assigned to this record.
     */
    public DownloadTask task;
    public int priority;
    public boolean isPreDownload = false;
}
