package com.tencent.bugly;

/**
 * Stand-in for the Bugly crash-report SDK's crash module (name as the app calls it): one
 * instance, registered with d before d starts.
 */
public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    /**
     * @return the crash module
     */
    public static b a() {
        return INSTANCE;
    }
}
