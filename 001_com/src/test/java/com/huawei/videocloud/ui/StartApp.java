package com.huawei.videocloud.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test): runs the app from its launcher, then the actions given
 * in -Dactions (comma-separated: tap:ID[#n], type:ID=TEXT, back, wait:MS, shot:FILE), with an
 * optional -Dlink deep link and -Dport (the content server's port, when not the settings' 8080);
 * prints the screen after each action and saves -Dshot (default target/screen.png); once the
 * app has closed, it says so and ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        if (System.getProperty("port") != null) {
            ContentServer.pointAppAt(Integer.getInteger("port"));
        }
        AppDriver driver = new AppDriver().launch(System.getProperty("link"));
        driver.settle(Long.getLong("settle", 3000));
        System.out.println(driver.describe());
        String actions = System.getProperty("actions", "");
        for (String action : actions.split(",")) {
            // Once the app has closed, later actions are not run.
            if (!action.trim().isEmpty() && driver.top() != null) {
                driver.act(action.trim());
                System.out.println("after " + action.trim() + ":\n" + driver.describe());
            }
        }
        if (driver.top() != null) {
            String shot = System.getProperty("shot", "target/screen.png");
            driver.screenshot(shot);
            System.out.println("screenshot: " + shot);
        }
    }
}
