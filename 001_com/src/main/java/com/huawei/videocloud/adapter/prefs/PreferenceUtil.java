package com.huawei.videocloud.adapter.prefs;

/**
 * Preferences under the name some callers use: the same static methods on the same file.
 */
public final class PreferenceUtil extends Preferences {
    private PreferenceUtil() {
    }
}
