/*
 * Shared GCM names: preference keys, the Play Store package, a push extra key, and a seven-day
 * expiry of 604,800,000 ms, which is small enough to compute in int.
 */
package com.huawei.videocloud.logic.push;

/**
 * GcmConstant
 *
 */
public interface GcmConstant {

	long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7;

	String PROPERTY_REG_ID="registration_id";
	String PROPERTY_APP_VERSION="appVersion";
	String PROPERTY_ON_SERVER_EXPIRATION_TIME="onServerExpirationTimeMs";
	String PROFILE_ID = "profileId";
	
	String PACKAGE_NAME_GOOGLE_PLAY_STORE = "com.android.vending";
	
	String PUSH_NOTIFICATION_VOD_ID = "push_notification_vodId";


}
