package com.elrotec.framework.foundation;

import android.content.res.Resources;

/**
 * Resources that mix a plug-in's own with the host's, for proxy activities to show plug-in
 * screens with.
 */
public final class MixedResources {

    private MixedResources() {
    }

    /**
     * Plug-ins here are built into the app and use its resources, so nothing is mixed in.
     *
     * @return the mixed resources, or null when the proxy's own resources serve
     */
    public static Resources getResource() {
        return null;
    }
}
