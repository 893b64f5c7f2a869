package com.huawei.android.selfupdate.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the self-update SDK's settings: the update server's check and report addresses
 * (taken and unused, as the stand-in asks no server) and the folder packages are downloaded to.
 */
public final class HwSelfUpdateUtility {

    private HwSelfUpdateUtility() {
    }

    public static void setCheckUrl(String url) {
    }

    public static void setReportUrl(String url) {
    }

    /**
     * @return the app's private folder "update" under its files
     */
    public static String getInternalDownloadRootPath(Context context) {
        return new File(context.getFilesDir(), "update").getAbsolutePath();
    }
}
