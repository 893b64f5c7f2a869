package com.huawei.android.selfupdate.info;

/**
 * Stand-in for the self-update SDK's report on a package download (the stand-in never downloads
 * one).
 */
public class AppDownloadInfo {
    /** Bytes downloaded so far. */
    public long CURRENTPROGRESS;
    public long TOTALSIZE;
    public String STORAGEPATH;
    public String MD5;
    public String VERSION_CODE;
}
