package com.huawei.videocloud.framework.component.safe;

import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.plugable.Logger;

/**
 * Copy of an intent received from outside whose extras are read without letting a malformed
 * bundle throw into the caller.
 */
public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent);
    }

    /**
     * The extras, already unparcelled, or null when there are none or they cannot be read.
     */
    @Override
    public Bundle getExtras() {
        try {
            Bundle extras = super.getExtras();
            if (extras != null) {
                // size() unparcels the bundle, so a bad parcel fails here and not at the caller.
                extras.size();
            }
            return extras;
        } catch (RuntimeException e) {
            Logger.e(TAG, "getExtras failed.", e);
            return null;
        }
    }
}
