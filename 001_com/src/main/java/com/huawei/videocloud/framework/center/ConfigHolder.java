/*
 * Keeps a fixed table of named config entries, each bound to a storage path inherited from
 * ConfigBase, and checks the type of values passing through. The constructor fills configIndex
 * through registerConfig. getConfig and setConfig look a key up there and hand the call to its
 * entry, which reads and writes through getString/put, getStringWithSP/putWithSP, getObj/put or
 * getObjWithSP/putObjWithSP. Keys missing from the table are refused with a log line and give null
 * or false. ConfigCenter calls this class, and a false from setConfig stops it notifying
 * observers.
 */
package com.huawei.videocloud.framework.center;

import com.huawei.videocloud.framework.pluginbase.config.ConfigBase;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: config holder for ConfigBase<br>
 */
class ConfigHolder extends ConfigBase {
    private static final String TAG = "ConfigHolder";

    /**
     * Contract shared by every entry: get returns the stored value or null, set reports whether
     * the value was stored, and getItemName gives the key the entry is indexed under.
     */
    private static interface IConfigItem {
        public Object get(String key);
        public boolean set(String key, Object value);
        public String getItemName();
    }

    /**
     * Maps each registered key to the entry that owns it. It is filled only by registerConfig
     * during construction and is only read afterwards.
     */
    private Map<String, IConfigItem> configIndex;

    /**
     * Holds only the entry name, so it can be static. The concrete entries below are inner classes
     * so that they can call the ConfigBase read and write methods of the enclosing holder.
     */
    private abstract static class ConfigItemBase implements IConfigItem {

        private String itemName;

        ConfigItemBase(String itemName) {
            this.itemName = itemName;
        }

        @Override
        public String getItemName() {
            return itemName;
        }

    }

    private class StringConfigItem extends ConfigItemBase {

        StringConfigItem(String itemName) {
            super(itemName);
        }

        @Override
        public Object get(String key) {
            // A value that is present but is not a String is logged and returned as null, so
            // callers cannot tell it apart from a missing value.
            Object value = getString(key);
            if (value == null) {
                Logger.w(TAG, "get config item failed, value is null, key :  "+key);
                return null;
            } else if (value instanceof String) {
                return value;
            } else {
                Logger.w(TAG, "get config item failed, not string: " + value.getClass());
                return null;
            }

        }

        @Override
        public boolean set(String key, Object value) {
            // Non-String values are refused with false. For example, setting Integer 5 logs its
            // class and stores nothing. ConfigCenter.set drops null values before they reach this
            // method.
            if (value instanceof String) {
                put(key, value);
            } else {
                Logger.w(TAG, "set config item failed, not string: " + value.getClass());
                return false;
            }
            return true;
        }
    }

    /**
     * Same type rules as StringConfigItem, but values go through getStringWithSP and putWithSP.
     * Which path a key uses depends only on which of the two classes registerConfig picks for it.
     */
    private class StringWithSPConfigItem extends ConfigItemBase {

        StringWithSPConfigItem(String itemName) {
            super(itemName);
        }

        @Override
        public Object get(String key) {
            Object value = getStringWithSP(key);
            if (value == null) {
                Logger.w(TAG, "get config item with sp failed, value is null, key :  "+key);
                return null;
            } else if (value instanceof String) {
                return value;
            } else {
                Logger.w(TAG, "get config item with sp failed, not string: "
                        + value.getClass() + ", key : " + key);
                return null;
            }

        }

        @Override
        public boolean set(String key, Object value) {
            if (value instanceof String) {
                putWithSP(key, (String) value);
            } else {
                Logger.w(TAG, "set config item with sp failed, not string: "
                        + value + ", key : " + key);
                return false;
            }
            return true;
        }
    }

    private class ObjectConfigItem<T> extends ConfigItemBase {

        /**
         * The exact runtime class that stored and returned values must have.
         */
        private Class<T> objClass;

        ObjectConfigItem(String itemName, Class<T> cls) {
            super(itemName);
            objClass = cls;
        }

        @Override
        public Object get(String key) {
            Object value = getObj(key);
            if (value == null) {
                Logger.w(TAG, "get config item failed, obj is null, key :  " + key);
                return null;
            } else if (value.getClass().equals(objClass)) {
                return value;
            } else {
                Logger.w(TAG, "get config item failed, not [" + objClass + "]: "
                        + value.getClass() + ", key : " + key);
                return null;
            }
        }

        @Override
        public boolean set(String key, Object value) {
            // Null is refused with false and no log line. Any other value must match objClass
            // exactly, as in get, before put stores it.
            if (value == null) {
                return false;
            } else if (value.getClass().equals(objClass)) {
                put(key, value);
            } else {
                Logger.w(TAG, "set config item failed, not [" + objClass + "]: "
                        + value.getClass() + ", key : " + key);
                return false;
            }
            return true;
        }
    }

    /**
     * Object entry on the WithSP path. It checks no type itself: get passes objClass to
     * getObjWithSP, and set always returns true. ConfigCenter therefore notifies observers after
     * every permitted non-null write to such a key.
     */
    private class ObjectWithSPConfigItem<T> extends ConfigItemBase {

        private Class<T> objClass;

        ObjectWithSPConfigItem(String itemName, Class<T> cls) {
            super(itemName);
            objClass = cls;
        }

        @Override
        public Object get(String key) {
            return getObjWithSP(key, objClass);
        }

        @Override
        public boolean set(String key, Object value) {
            putObjWithSP(key, value);
            return true;
        }
    }

    ConfigHolder(String name) {
        super(name);
        // configIndex must exist before registerConfig runs, because every register call puts into
        // it.
        configIndex = new HashMap<>();
        registerConfig();
    }

    /**
     * get config by key
     *
     * @param key config key string
     */
    Object getConfig(String key) {
        // The lookup needs the exact string, so key must equal the name the entry was registered
        // under.
        IConfigItem item = configIndex.get(key);
        if (item == null) {
            Logger.w(TAG, "Config not registered: " + key);
            return null;
        }
        // The entry receives the same key it was indexed under, which is also its own name.
        return item.get(key);
    }

    /**
     * set config by key
     *
     * @param key config key
     */
    boolean setConfig(String key, Object value) {
        IConfigItem item = configIndex.get(key);
        if (item == null) {
            Logger.w(TAG, "Config not registered: " + key);
            return false;
        }
        // The entry's result is passed straight back. False covers a type mismatch and, for
        // ObjectConfigItem, a null value.
        return item.set(key, value);
    }

    private void register(IConfigItem item) {
        // A later registration under the same name replaces the earlier entry.
        configIndex.put(item.getItemName(), item);
    }

    /**
     * Sets the whole list of keys this holder accepts and the storage kind of each. A GlobalConfig
     * key that is not registered here is refused by getConfig and setConfig. Choosing
     * StringWithSPConfigItem instead of StringConfigItem moves a key onto the
     * getStringWithSP/putWithSP path. ObjectConfigItem entries accept only values whose class is
     * exactly HashMap.
     */
    private void registerConfig() {
        register(new StringConfigItem(GlobalConfig.CFG_APP_KEY));
        register(new StringConfigItem(GlobalConfig.CFG_APP_SECRET));
        register(new StringConfigItem(GlobalConfig.CFG_EDS_SERVER_LOGIN_URL));
        // The language key uses the WithSP string path, while the neighbouring app key, secret and
        // login URL use plain getString and put.
        register(new StringWithSPConfigItem(GlobalConfig.CFG_APP_SYSTEM_LANG));
        register(new StringConfigItem(GlobalConfig.CFG_USE_HTTPS_SWITCH));
        register(new StringConfigItem(GlobalConfig.CFG_EPG_SUBNET_ID));
        register(new StringConfigItem(GlobalConfig.CFG_MOBILE_WEB_BASE_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_TOP_SERVER_BASE_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_TOP_USER_TOKEN));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_TOP_BE_ID));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_CURRENCY_RATE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_CURRENCY_CODE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_CALLING_CODE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_TVOD_SUB_MODE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SVOD_SUB_MODE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_OBJECT_CATEGORY));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_PASSWD_LOGIN_ENABLE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_TWITTER_ACEESS_KEY));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_TWITTER_ACEESS_SECRET));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_USE_COUNTRY_CODE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_FACEBOOK_ACEESS_KEY));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_EDATA_ACEESS_KEY));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_USE_NEW_AUTHENTICATOR));
        // Map-valued entries like this one refuse any value whose runtime class is not HashMap
        // itself, including HashMap subclasses.
        register(new ObjectConfigItem<>(GlobalConfig.CFG_TOP_VOD_SHARE_TEXT_MAP, HashMap.class));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_VOD_TW_SHARE_URL));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_VOD_FB_SHARE_URL));
        register(new ObjectConfigItem<>(GlobalConfig.CFG_TOP_LIVE_SHARE_TEXT_MAP, HashMap.class));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_LIVE_FB_SHARE_URL));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_LIVE_TW_SHARE_URL));
        
        //playlet
        register(new ObjectConfigItem<>(GlobalConfig.CFG_TOP_SERIAL_SHARE_TEXT_MAP, HashMap.class));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SERIAL_FB_SHARE_URL));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SERIAL_TW_SHARE_URL));
        register(new ObjectConfigItem<>(GlobalConfig.CFG_TOP_PLAYLET_SHARE_TEXT_MAP, HashMap.class));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_PLAYLET_FB_SHARE_URL));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_PLAYLET_TW_SHARE_URL));
        // language range
        register(new StringConfigItem(GlobalConfig.CFG_TOP_LANGUAGE_RANGE));
        // sensitive word
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SENSITIVE_WORD_KEY));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_VERIFICATION_CODE_LOGIN_ENABLE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_USE_TEST_EDATA));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_LOG_LEVEL));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_HVS_AREA_ID));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_HVS_BOSS_ID));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_VOD_LABLE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_LIVE_LABLE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_USER_ID));

        // These two EPG keys use the WithSP string path, unlike CFG_EPG_SUBNET_ID above, which
        // uses plain getString and put.
        register(new StringWithSPConfigItem(GlobalConfig.CFG_EPG_SERVER_LOGIN_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_EPG_LIVE_CATEGORY_ROOT_ID));
        register(new StringConfigItem(GlobalConfig.CFG_OPEN_LIVE_FUNC_SWITCH));
        register(new ObjectConfigItem<>(GlobalConfig.CFG_TOP_EXT_AGREEMENT_URL, HashMap.class));
        register(new ObjectConfigItem<>(GlobalConfig.CFG_TOP_HARD_DECODE_DEVICES, HashMap.class));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SPECIAL_PASSWORD_CHARACTER));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_ESTIMATE_PASSWORD_STRENGTH));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_LANDSCOPE_POSTER));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SUPPORT_DOWNLOAD));
        register(new ObjectConfigItem<>(GlobalConfig.CFG_ISO_639_1_CODE_TABLE, HashMap.class));
        register(new ObjectConfigItem<>(GlobalConfig.CFG_ISO_639_3_CODE_TABLE, HashMap.class));
        register(new ObjectConfigItem<>(GlobalConfig.CFG_RATING_SYSTEM, HashMap.class));
        // This is the only entry on the object WithSP path, so it is the only key whose writes are
        // not type-checked in this class.
        register(new ObjectWithSPConfigItem<>(GlobalConfig.CFG_USER_GROUP, HashMap.class));

        // Every entry from here through CFG_STATIC_AD_AVAILABLE is on the string WithSP path.
        register(new StringWithSPConfigItem(GlobalConfig.CFG_AUTHORIZATION_TOKEN));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_C_SESSION_ID));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_J_SESSION_ID));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_TOP_SESSION_ID));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_HVS_HTTP_SERVER_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_HVS_HTTPS_SERVER_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_EPG_HTTP_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_EPG_HTTPS_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_LOGIN_OCCASION));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_TIME_ZONE));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_DEVICE_ID));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_IS_NEW_REGISTER));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_MOBILE_NUMBER));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_AGREEMENT_URL));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_SSL_ALERTED));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_PLAY_READY_SERVER));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_STATIC_AD_AVAILABLE));
        // From here on the list is mostly plain string entries. The exceptions are
        // CFG_TOP_STATIC_AD_KEY and CFG_TOP_STATIC_AD_SHOW_TIME on the WithSP path, and the
        // HashMap entry for the currency code text.
        register(new StringConfigItem(GlobalConfig.CFG_USER_TYPE));
        register(new StringConfigItem(GlobalConfig.SHOW_CONTENTVIEW));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_TOP_STATIC_AD_KEY));
        register(new StringWithSPConfigItem(GlobalConfig.CFG_TOP_STATIC_AD_SHOW_TIME));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_STATIC_AD_SHOW_ID));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_STATIC_CLIENT_VERSION));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_GCM_PROJECT_ID));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_AD_ROOT_URL));
        register(new StringConfigItem(GlobalConfig.CFG_APP_UNAVAILABLE));
        // Like the other ObjectConfigItem entries, this one accepts only values whose class is
        // exactly HashMap.
        register(new ObjectConfigItem<>(GlobalConfig.CFG_TOP_CURRENCY_CODE_TEXT, HashMap.class));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SHOW_UNSUBSCRIBE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_BLOCK_WIFI_ACCESS));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SMS_CODE_PATTERN));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_AUTO_FILL_SMS_CODE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SMS_VERIFY_CODE_KEY));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SUPPORT_FEEDBACK));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SUPPORT_AGREEMENT));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_BASE_VISIT_TIMES));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SUPPORT_FACEBOOKSHARE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SUPPORT_TWITTERSHARE));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SUPPORT_TSTV));
        register(new StringConfigItem(GlobalConfig.CFG_TOP_SUPPORT_FAQ));
        // playlet config
        register(new StringConfigItem(GlobalConfig.CFG_TOP_PLAYLET_AUTO_PLAY));
    }

}
