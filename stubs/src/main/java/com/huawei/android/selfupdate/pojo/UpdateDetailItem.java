package com.huawei.android.selfupdate.pojo;

/**
 * Stand-in for the self-update SDK's change-log entry.
 */
public class UpdateDetailItem {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
