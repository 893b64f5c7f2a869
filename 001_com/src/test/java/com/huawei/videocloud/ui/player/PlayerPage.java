package com.huawei.videocloud.ui.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import com.huawei.videocloud.ui.AppDriver;

import java.io.IOException;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/**
 * What the player tests read and need: the shown play time, and the app's task as a phone's
 * ActivityManager reports it (getRunningTasks), which the player pages ask when their player is
 * created.
 */
final class PlayerPage {
    private PlayerPage() {
    }

    /** The task's top activity as getRunningTasks gives it. */
    static void topIs(Class<? extends Activity> top) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The shown play time, "00:00" while no player is shown. */
    static String time(AppDriver driver) {
        try {
            return ((TextView) driver.view("player_current_time")).getText().toString();
        } catch (IllegalStateException noPlayerShown) {
            return "00:00";
        }
    }

    /** Waits, up to about the given seconds, for the play time to leave 00:00. */
    static String waitForTime(AppDriver driver, int seconds) throws IOException {
        for (int i = 0; i < seconds && "00:00".equals(time(driver)); i++) {
            driver.act("wait:1000");
        }
        return time(driver);
    }
}
