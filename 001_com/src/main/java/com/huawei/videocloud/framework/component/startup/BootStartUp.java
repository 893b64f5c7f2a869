package com.huawei.videocloud.framework.component.startup;

import com.huawei.videocloud.framework.loader.PluginLoader;
import com.huawei.videocloud.framework.utils.LocalConfigMgr;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The start-up step between framework init and the loading of the boot plugin.
 */
public class BootStartUp {
    private static final String TAG = "BootStartUp";

    /**
     * The splash can run again in the same process; the wrapper is bound only once, since every
     * binding registers its consumer again.
     */
    private static boolean configBound;

    /**
     * The local configuration: a JSON object of config keys and string (or object) values, read from
     * the app's external files folder config/ when it is there, else from the assets.
     */
    static final String CONFIG_FILE = "vc_config.json";

    /**
     * Binds ConfigCenterWrapper to the config center that PluginLoader hands to the boot plugin, so
     * the app's code outside the plugins reads and writes the plugins' config and hears of its
     * changes, then loads the local configuration (server addresses...) into it.
     */
    public void startUp() {
        if (!configBound) {
            ConfigCenterWrapper.getInstance().setWrappedFetcher(PluginLoader.getInstance().getConfigCenter());
            configBound = true;
        }
        // The language starts as the device's; the language screen changes it later.
        if (ConfigCenterWrapper.getInstance().get("cfg_app_system_lang") == null) {
            ConfigCenterWrapper.getInstance().set("cfg_app_system_lang", Locale.getDefault().getLanguage());
        }
        Map<?, ?> config = LocalConfigMgr.getInstance().loadJson(EnvironmentEx.getApplicationContext(), CONFIG_FILE,
                HashMap.class);
        if (config == null) {
            Logger.w(TAG, "No local configuration " + CONFIG_FILE);
            return;
        }
        for (Map.Entry<?, ?> entry : config.entrySet()) {
            // A JSON object (the share texts per language...) is kept as the HashMap its item takes.
            Object value = entry.getValue();
            ConfigCenterWrapper.getInstance().set(String.valueOf(entry.getKey()),
                    value instanceof Map ? new HashMap<>((Map<?, ?>) value) : String.valueOf(value));
        }
    }
}
