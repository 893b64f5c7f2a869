package com.huawei.videocloud.framework.utils.system;

import android.os.SystemProperties;

/**
 * Facts about the EMUI system layer of Huawei devices.
 */
public final class EmuiUtils {

    private EmuiUtils() {

    }

    /**
     * EMUI version of the device, in the manner of android.os.Build.VERSION.
     */
    public static final class VERSION {

        /**
         * EMUI API level from the system property "ro.build.hw_emui_api_level"; 0 on a device
         * without EMUI.
         */
        public static final int EMUI_SDK_INT = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);

        private VERSION() {

        }
    }
}
