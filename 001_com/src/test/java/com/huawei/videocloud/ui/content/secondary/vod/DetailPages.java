package com.huawei.videocloud.ui.content.secondary.vod;

import com.huawei.videocloud.ui.AppDriver;

/**
 * Waits of the detail page tests: a busy machine takes its time to load the pages.
 */
final class DetailPages {
    private DetailPages() {
    }

    /** Settles until the view with this id name shows, for at most 30 s. */
    static AppDriver waitFor(AppDriver driver, String idName) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                driver.view(idName);
                return driver;
            } catch (IllegalStateException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                driver.settle(500);
            }
        }
    }
}
