/*
 * Holds string keys that name broadcast actions and listener registrations, so that senders and
 * receivers across the program share one spelling for each event instead of repeating literals.
 */
package com.huawei.videocloud.adapter.conf;

public interface BroadCastConstantExt {
	String GRAVITY_LISTENER = "gravity_listener";
	String POWER_CHANGE_LISTENER = "power_change_listener";
	String TIME_CHANGE_LISTENER = "time_change_listener";

	String ACTION_SEARCH_PROGRAM_SUCCESS = "search_program_success";
	String SET_PLAYER_PLAY = "set_player_play";
	String SET_PLAYER_PAUSE = "set_player_pause";
	/**
	 * This key and the two keys below use a dotted, package-style form; a receiver must match the
	 * exact string, so renaming any value breaks every listener registered under the old one.
	 */
	String ACTION_UPDATE_CANCELCAST = "com.huawei.checkversion.cancel";

	String ACTION_DOWNLOAD_SUCCESS = "com.huawei.downloadsuccess";
	String ACTION_ADDBOOKMARK_SUCCESS = "com.huawei.addbookmarksuccess";
	String DO_SUBSCRIBE = "do_subscribe";
	String DO_SUBSCRIBE_BY_CODE = "do_subscribe_by_code";
	String REFRESH_VIP_STATUS = "refresh_vip_status";
	String USER_LOGIN_SUCCESS_BROADCAST = "user_login_success";

	String USER_LOGOUT_SUCCESS_BROADCAST = "user_logout_success";

	String ORDER_VIP_PACKAGE_SUCCESS = "order_vip_package_success";
}
