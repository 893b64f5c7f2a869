package com.huawei.videocloud.ui.content.secondary.vod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.huawei.videocloud.ui.AppDriver;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the detail page tests: waits (a busy machine takes its time to load the pages) and the
 * app's task as a phone reports it (Robolectric reports no running task).
 */
final class DetailPages {
    private DetailPages() {
    }

    /** Settles until the view with this id name (or "text:TEXT") shows, for at most 30 s. */
    static AppDriver waitFor(AppDriver driver, String idName) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                if (idName.startsWith("text:")) {
                    driver.viewWithText(idName.substring(5));
                } else {
                    driver.view(idName);
                }
                return driver;
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                driver.settle(500);
            }
        }
    }

    /** The app's task, as ActivityManager.getRunningTasks reports it, has this activity on top. */
    static void inFront(Class<? extends Activity> top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
