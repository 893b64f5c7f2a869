/*
 * Remembers, per key, whether something has been marked shown, in one private SharedPreferences
 * file held by a lazily created, synchronized singleton. A key reads false until setGuideShown
 * stores true, and nothing here sets it back to false.
 */
package com.huawei.videocloud.logic.impl.player.core.guide;

import android.content.SharedPreferences;

import com.huawei.videocloud.adapter.cache.SessionService;

public final class GuideListStore {

    private static GuideListStore instance;
    private final SharedPreferences prefs;

    private GuideListStore() {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = SessionService.getAppContext().getSharedPreferences("guidelist9", 0);
    }

    public static synchronized GuideListStore getInstance() {
        if (instance == null) {
            instance = new GuideListStore();
        }
        return instance;
    }

    public final void setGuideShown(String key) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(key, true);
        edit.commit();
    }

    public final boolean isGuideShown(String key) {
        return this.prefs.getBoolean(key, false);
    }



}
