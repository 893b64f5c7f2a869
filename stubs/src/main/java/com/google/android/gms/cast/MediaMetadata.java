package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Cast's description of a media item (title, subtitle, images) sent to a receiver.
 */
public class MediaMetadata {
    private final int mediaType;
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<WebImage> images = new ArrayList<WebImage>();

    /**
     * @param mediaType 1 for a movie
     */
    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    @Override
    public String toString() {
        return "MediaMetadata{type=" + mediaType + ", " + values + ", images=" + images + "}";
    }
}
