package com.huawei.videocloud.sdk.mem.bean;

/**
 * The kinds of bookmarks; the value is the bookmark type sent to the server.
 */
public enum BookmarkType {

    /**
     * Bookmarks of VODs and episodes.
     */
    VOD_BOOKMARK(0);

    private final int value;

    private BookmarkType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
