package com.google.android.gms.common.internal;

import android.os.Looper;

/**
 * Stand-in for Google Play services' internal precondition checks (name as the app calls it).
 */
public final class c {
    private c() {
    }

    /**
     * Checks that the caller is on the main thread.
     *
     * @throws IllegalStateException with the message when it is not
     */
    public static void b(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
