/*
 * Process-wide singleton that owns one ConfigCenter and a boot service looked up by class name
 * through Framework.findService. registerBootService must run before load, because load casts the
 * stored object to IBootService and calls start on it with the shared ConfigCenter.
 */
package com.huawei.videocloud.framework.loader;

import android.app.Activity;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;

public class PluginLoader {

    private static final String TAG = "PluginLoader";

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PluginLoader instance = new PluginLoader();

    public static PluginLoader getInstance() {
        return instance;
    }

    private ConfigCenter configCenter;

    private Object bootService;

    private PluginLoader() {
        configCenter = new ConfigCenter();
    }

    public ConfigCenter getConfigCenter() {
        return configCenter;
    }

    public void registerBootService(String bootClzName) {
        bootService = Framework.getInstance().findService(bootClzName);
        // A failed lookup is only logged; bootService is left null and nothing is thrown here.
        if (bootService == null) {
            Logger.i(TAG, "Register boot service: " + bootClzName + " failed, service not found");
        }
    }

    public void load(Activity activity, String inputId, String inputType, String from) {
        ((IBootService) bootService).start(activity, configCenter, inputId, inputType, from);
    }
}
