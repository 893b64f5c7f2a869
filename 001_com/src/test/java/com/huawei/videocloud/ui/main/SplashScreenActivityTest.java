/*
 * Opens the splash activity with view intents carrying different links and reads the fields it
 * takes from the link. Only a vod link on the expected host with exactly one id fills the page
 * type, id and type. Live links and links with extra path segments leave them empty.
 */
package com.huawei.videocloud.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private static SplashScreenActivity launch(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Only create() runs, so the fields are read right after onCreate, without start or
        // resume.
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).create().get();
    }

    @Test
    public void onlyAVodLinkWithOneIdIsTakenFromTheIntent() {
        SplashScreenActivity vod = launch("videocloud://mvideocloud/vod/1001");
        // Joining the three fields with "|" checks them in one assertion; three empty fields give
        // "||".
        assertEquals("from_web|1001|vod", vod.pageType + "|" + vod.inputId + "|" + vod.inputType);

        SplashScreenActivity live = launch("videocloud://mvideocloud/live/7");
        assertEquals("||", live.pageType + "|" + live.inputId + "|" + live.inputType);

        SplashScreenActivity tooLong = launch("videocloud://mvideocloud/vod/1001/x");
        assertEquals("||", tooLong.pageType + "|" + tooLong.inputId + "|" + tooLong.inputType);

        SplashScreenActivity otherHost = launch("videocloud://elsewhere/vod/1001");
        // For another host, only the id is checked to stay empty.
        assertEquals("", otherHost.inputId);
    }
}
