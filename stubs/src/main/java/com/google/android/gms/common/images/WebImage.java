package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Stand-in for Google Play services' reference to an image on the web.
 */
public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "WebImage{" + url + "}";
    }
}
