package com.huawei.walletapi.server.download;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the wallet SDK's launcher of the wallet app's balance and H-coin screens: the
 * wallet app is not installed, so nothing opens.
 */
public final class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    /** The activity that asked last. */
    public Activity activity;
    /** The wallet app's screens, by name. */
    public final String balanceClass = "balance";
    public final String hcoinClass = "hcoin";

    private ActivityLauncher() {
    }

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    public void startActivity(Activity from, String screen) {
        Log.i(TAG, "wallet app not installed, not opening " + screen);
    }
}
