package com.huawei.videocloud.ability.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends and receives the app's own broadcasts inside the process (LocalBroadcastManager), so
 * they never leave the app. System broadcasts are registered on the Context directly.
 */
public final class BroadcastManagerUtil {

	private BroadcastManagerUtil() {
	}

	public static void sendBroadcast(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * The permission guards a system-wide broadcast; a local one stays in the app, so it needs
	 * none. With sync set the receivers run before this call returns.
	 */
	public static void sendBroadcastPermission(Context context, Intent intent, String permission, boolean sync) {
		if (sync) {
			LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
		} else {
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	/**
	 * Local broadcasts only come from this app, so the permission is not needed to receive them.
	 */
	public static void registerReceiverPermission(Context context, BroadcastReceiver receiver, IntentFilter filter,
			String permission) {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}
}
