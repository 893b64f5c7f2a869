/*
 * Checks that PluginLoader.load finds the boot service registered in the Framework under the name
 * given to registerBootService. It also checks that load passes the input id, type and source to
 * that service, together with the loader's own ConfigCenter.
 */
package com.huawei.videocloud.framework.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.elrotec.framework.foundation.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    @Test
    public void loadReachesTheRegisteredBootServiceAndFailsWithoutOne() {
        final StringBuilder started = new StringBuilder();
        // The fake service joins its arguments with "|", along with whether the center it got is
        // the loader's.
        Framework.getInstance().registerService("boot.ITestBoot", new IBootService() {
            @Override
            public void start(Activity activity, ConfigCenter configCenter, String inputId, String inputType, String from) {
                started.append(inputId).append('|').append(inputType).append('|').append(from)
                        .append('|').append(configCenter == PluginLoader.getInstance().getConfigCenter());
            }

            @Override
            public void getAdPolicyByID() {
            }
        });
        PluginLoader.getInstance().registerBootService("boot.ITestBoot");
        PluginLoader.getInstance().load(null, "1001", "vod", "from_web");
        assertEquals("1001|vod|from_web|true", started.toString());

        // With a name that has no registered service, load is expected to throw a
        // NullPointerException, and the earlier service is not started again.
        PluginLoader.getInstance().registerBootService("boot.INoSuchBoot");
        try {
            PluginLoader.getInstance().load(null, "1001", "vod", "from_web");
            fail("no boot service to start");
        } catch (NullPointerException expected) {
            assertEquals("1001|vod|from_web|true", started.toString());
        }
    }
}
