/*
 * Static accessors over one private SharedPreferences file named OTT_IPTV. The single instance is
 * created when the class loads, so SessionService must have an app context before any method here
 * is first called. Each put opens an editor and commits synchronously, blocking until the value is
 * written.
 */
package com.huawei.videocloud.adapter.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.videocloud.adapter.cache.SessionService;

public class Preferences {
	private static final Preferences instance = new Preferences();
    private SharedPreferences prefs = null;

    /**
     * Package-private constructor; the static instance is the only one the accessors use.
     */
    Preferences() {
        Context appContext = SessionService.getAppContext();
        prefs = appContext.getSharedPreferences("OTT_IPTV", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return instance.prefs.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return instance.prefs.getInt(key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(String key) {
        return instance.prefs.getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
