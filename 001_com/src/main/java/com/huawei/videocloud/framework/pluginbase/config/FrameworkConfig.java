/*
 * Lazily created singleton config whose persistent store is named by TAG. It saves one cached
 * project configuration string under a prefixed key and reads it back through the
 * memory-then-persistent lookup in ConfigBase.
 */
package com.huawei.videocloud.framework.pluginbase.config;

public class FrameworkConfig extends ConfigBase {
    public static final String TAG = "FrameworkConfig";

    private final class ConfigKey {
        private final static String FRAMEWORK_KEY_PRFIX = "key_framework_";
        private final static String PROJECT_CONFIG_JSON = FRAMEWORK_KEY_PRFIX + "config_cache";
    }

    private static FrameworkConfig frameworkConfig;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    synchronized public static FrameworkConfig getInstance() {
        if(frameworkConfig == null) {
            frameworkConfig = new FrameworkConfig(TAG);
        }
        return frameworkConfig;
    }

    protected FrameworkConfig(String smsTag) {
        super(smsTag);
    }

    public void setConfigCache(String cache) {
        putWithSP(ConfigKey.PROJECT_CONFIG_JSON, cache);
    }

    public String getConfigCache() {
        return getStringWithSP(ConfigKey.PROJECT_CONFIG_JSON);
    }
}
