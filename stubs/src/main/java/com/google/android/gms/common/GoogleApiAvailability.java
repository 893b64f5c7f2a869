package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: the stand-in services are always there
 * (SUCCESS); what they find is nothing (no Cast device, no push token).
 */
public class GoogleApiAvailability {
    private static final int SUCCESS = 0;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SUCCESS;
    }
}
