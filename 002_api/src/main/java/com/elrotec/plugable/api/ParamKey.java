/*
 * Declares string constants, grouped into nested interfaces: CommonKey holds keys not tied to one
 * group, and GaKey, UmengKey and EdataKey each hold their own set. Fields of an interface are
 * implicitly public, static and final, so the repeated modifiers here change nothing.
 */
package com.elrotec.plugable.api;

public interface ParamKey {
    public interface CommonKey {
        public static final String DEBUG_MODE = "debug_mode";
        public static final String PAGE_NAME = "page_name";
        public static final String EVENT_ID = "event_id";
        public static final String EVENT_LABEL = "event_label";
        public static final String EVENT_TIME = "event_time";
        public static final String EVENT_ACTION = "event_action";
        public static final String ERROR_ID = "error_id";
    }

    /**
     * GaKey, UmengKey and EdataKey all declare APP_KEY as "app_key" and ATCIVITY as "atcivity", so
     * these constants are equal strings and a map cannot tell which group a key came from.
     */
    public interface GaKey {
        public static final String APP_KEY = "app_key";
        public static final String ATCIVITY = "atcivity";

    }

    public interface UmengKey {
        public static final String APP_VERSION = "app_version";
        public static final String APP_CHANNEL = "app_channel";
        public static final String APP_KEY = "app_key";
        public static final String APP_NAME = "app_name";
        public static final String APP_VERSION_NAME = "app_version_name";
        public static final String ATCIVITY = "atcivity";
    }

    /**
     * Not every name here matches its value: APP_CHANNEL_ID is "app_ci" and APP_E_APPEKY is
     * "app_eak", so compare against the values, not the names.
     */
    public interface EdataKey {
        public static final String APP_CHANNEL_ID = "app_ci";
        public static final String APP_E_APPEKY = "app_eak";
        public static final String APP_INTERVALS = "app_intervals";
        public static final String APP_IT = "app_it";
        public static final String APP_KEY = "app_key";
        public static final String APP_NAME = "app_name";
        public static final String APP_UID = "app_uid";
        public static final String APP_VERSION = "app_version";
        public static final String APP_VERSION_NAME = "app_version_name";
        public static final String ATCIVITY = "atcivity";


        /**
         * C1 to C10 and D1 to D5 each hold their own name as the value; C10 coming after C1 in the
         * listing has no effect.
         */
        public static final String C1 = "C1";
        public static final String C10 = "C10";
        public static final String C2 = "C2";
        public static final String C3 = "C3";
        public static final String C4 = "C4";
        public static final String C5 = "C5";
        public static final String C6 = "C6";
        public static final String C7 = "C7";
        public static final String C8 = "C8";
        public static final String C9 = "C9";
        public static final String D1 = "D1";
        public static final String D2 = "D2";
        public static final String D3 = "D3";
        public static final String D4 = "D4";
        public static final String D5 = "D5";
    }
}
