/*
 * Handles the bring-to-front broadcast that GcmBroadcastReceiver's notification sends when it has
 * no VOD id. It looks for a running task whose top activity belongs to this package and moves that
 * task to the front; otherwise it starts PhoneMainActivity in a new task.
 */
package com.huawei.videocloud.logic.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.videocloud.ui.main.PhoneMainActivity;

import java.util.List;

/**
 * Brings the app's task to front, or starts the main activity if it has no task.
 *
 */
public class BringToFrontReceiver extends BroadcastReceiver {
    public static final String ACTION_BRING_TO_FRONT = "demo.pushtest.action.BringToFront";

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
        * bring self app to front if it is not
        */
        int topStack = 0;
        ActivityManager am = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        // Scans at most 100 tasks and acts on the first match, returning at once so the main
        // activity is not started as well.
        List<RunningTaskInfo> runningTasks = am.getRunningTasks(100);
        for (int i = 0; i < runningTasks.size(); i++) {
            String topActivity = runningTasks.get(i).topActivity.getPackageName();
            if (topActivity.equals(context.getPackageName())) {
                topStack = runningTasks.get(i).id;
                am.moveTaskToFront(topStack, 0);
                return;
            }
        }
        Intent mainIntent = new Intent(context, PhoneMainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context, and SINGLE_TOP
        // reuses the activity if it is already on top.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mainIntent);
    }
}
