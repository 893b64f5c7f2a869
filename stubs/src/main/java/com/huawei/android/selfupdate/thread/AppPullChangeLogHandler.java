package com.huawei.android.selfupdate.thread;

import com.huawei.android.selfupdate.pojo.UpdateDetailItem;

import java.util.List;

/**
 * Stand-in for the self-update SDK's answer to a change-log request.
 */
public abstract class AppPullChangeLogHandler {
    public abstract void pullChangeLogSuccess(List<UpdateDetailItem> updateDetails);

    public abstract void pullChangeLogFailed();
}
