package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-report SDK's holder of the application context (name as the app
 * calls it).
 */
public final class a {
    public static Context a;

    private a() {
    }
}
