package com.huawei.videocloud.ui.player;

import android.widget.TextView;

import com.huawei.videocloud.ui.AppDriver;

import java.io.IOException;

/**
 * The shown play time, which the player tests read.
 */
final class PlayerPage {
    private PlayerPage() {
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
