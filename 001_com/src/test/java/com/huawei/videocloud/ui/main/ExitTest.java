package com.huawei.videocloud.ui.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.ui.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Leaving the app: back on the main screen asks for a second back, which finishes the app. In a
 * class of its own, as the exit leaves the process's state for no later start.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backTwiceOnTheMainScreenLeavesTheApp() throws Exception {
        AppDriver driver = new AppDriver().launch(null).settle(4000);
        assertTrue(driver.act("back").describe().contains("last toast: Press back again to exit"));
        driver.act("back");
        assertNull(driver.top());
    }
}
