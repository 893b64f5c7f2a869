package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for Cast's options provider (name as the app calls it), the class the manifest names
 * for the Cast context.
 */
public interface d {
    CastOptions getCastOptions(Context context);

    List<h> getAdditionalSessionProviders(Context context);
}
