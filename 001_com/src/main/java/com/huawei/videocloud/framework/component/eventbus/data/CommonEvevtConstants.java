/*
 * Message type strings that publishers pass to EventMessage and listeners compare against getType.
 * They cover launch retry, network changes, login and logout results, product info, power and
 * time, maintenance, showing content, favourites and history. Listeners match on the exact string
 * value, so they should compare against these constants instead of retyped literals.
 */
package com.huawei.videocloud.framework.component.eventbus.data;

public class CommonEvevtConstants {
    public static final String RETRY_LAUNCHACTIVITY = "retry_launchactivity";
    public static final String NETCHANGE_EXIT = "netchange_exit";
    public static final String NET_WIFI = "net_wifi";
    public static final String EVENT_LOGIN_SUCCESS = "event_login_success";
    public static final String EVENT_LOGIN_FAILED = "event_login_failed";
    public static final String EVENT_LOGOUT_SUCCESS = "event_logout_success";
    public static final String EVENT_LOGOUT_FAILED = "event_logout_failed";
    public static final String EVENT_GET_PRODUCT_INFO_SUCCESS = "event_get_product_info_success";
    public static final String EVENT_GET_PRODUCT_INFO_FAILED = "event_get_product_info_failed";
    public static final String EVENT_GET_POWER = "event_get_power";
    public static final String EVENT_GET_TIME = "event_get_time";
    public static final String EVENT_ALREADY_LOGIN_SUCCESS = "event_already_login_success";
    public static final String APP_MAINTENANCE = "app_maintenance";
    public static final String SHOW_CONTENT = "show_content";
    public static final String ADD_FAVORITE = "add_favorite";
    public static final String DELETE_FAVORITE = "delete_favorite";
    /**
     * Compare against this constant rather than its literal value.
     */
    public static final String DELETE_HISTORY = "delete_hidtory";
    public CommonEvevtConstants() {
    }
}
