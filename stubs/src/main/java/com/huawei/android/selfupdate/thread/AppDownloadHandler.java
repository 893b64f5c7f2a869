package com.huawei.android.selfupdate.thread;

import com.huawei.android.selfupdate.info.AppDownloadInfo;

/**
 * Stand-in for the self-update SDK's report on a package download.
 */
public abstract class AppDownloadHandler {
    public abstract void doDownloadSuccess(AppDownloadInfo downloadInfo);

    public abstract void doDownloadFailed(int errorCode);
}
