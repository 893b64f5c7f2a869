package com.huawei.android.selfupdate.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.selfupdate.permission.PermissionRequestHandler;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.thread.AppDownloadHandler;
import com.huawei.android.selfupdate.thread.AppPullChangeLogHandler;

/**
 * Stand-in for the self-update SDK: there is no update server, so every check answers on the main
 * thread that no new version is to be had, and nothing is downloaded, installed or reported.
 */
public class HwSelfUpdate {
    private static final String TAG = "HwSelfUpdate";
    /** Error code of a check that finds no new version. */
    private static final int NO_NEW_VERSION = 1;
    /** Error code of a download with nothing to download. */
    private static final int NOTHING_TO_DOWNLOAD = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The stand-in needs no permission.
     */
    public boolean hasPermission(Context context) {
        return true;
    }

    public void requestPermission(Context context, final PermissionRequestHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.doPermissionGranted();
            }
        });
    }

    public void startCheckNewVersion(String packageName, Context context, final AppCheckNewVersionHandler handler) {
        Log.i(TAG, "check " + packageName + ": no new version");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handleCheckFailed(NO_NEW_VERSION);
            }
        });
    }

    public void startPullChangeLog(Context context, final AppPullChangeLogHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.pullChangeLogFailed();
            }
        });
    }

    public void startDownloadApp(Context context, final AppDownloadHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.doDownloadFailed(NOTHING_TO_DOWNLOAD);
            }
        });
    }

    public void cancelDownloadApp() {
    }

    public void startInstallApk(Context context, String apkPath, String packageName) {
        Log.i(TAG, "no install: " + apkPath);
    }

    /**
     * Reports an update step (3 installed) to the update server; there is none.
     */
    public void startReportAppUpdateLog(Context context, int step, String versionCode, String reason,
            String packageName) {
    }
}
