/*
 * Supplies the options read by the cast framework. The builder gets a fixed string in its field a,
 * and its fields are then passed in order to the CastOptions constructor with version 1.
 */
package com.huawei.videocloud.logic.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.d;
import com.google.android.gms.cast.framework.h;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public class CastOptionsProvider implements d {

    @Override
    public CastOptions getCastOptions(Context context) {
        Logger.d("CastOptionsProvider", "getCastOptions");
        CastOptions.a builder = new CastOptions.a();
        builder.a= "CC1AD845";
        return new CastOptions(1, builder.a, builder.b, builder.c, builder.d, builder.e, builder.f, builder.g, builder.h);
    }

    @Override
    public List<h> getAdditionalSessionProviders(Context context) {
        // Returns null rather than a list, so no extra session providers are added.
        return null;
    }
}
