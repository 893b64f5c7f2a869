package com.huawei.videocloud.ui.content.secondary.download.bean;

/**
 * Title : StreamInfo.
 * <p>
 * Description : Download stream information
 */
public final class StreamInfo {

    public String resolution;
    public int bitrate;
    public long duration;
    /**
     * BitrateSelector compares this value to pick the smallest stream in each band.
     */
    public long size;
    public long createTime;
    public long updateTime;
}
