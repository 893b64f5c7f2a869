package com.huawei.android.selfupdate.thread;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;

/**
 * Stand-in for the self-update SDK's answer to a version check.
 */
public abstract class AppCheckNewVersionHandler {
    public abstract void handleCheckSuccess(AppNewVersionInfo newVersionInfo);

    public abstract void handleCheckFailed(int errorCode);
}
