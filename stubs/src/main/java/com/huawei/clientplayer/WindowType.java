package com.huawei.clientplayer;

/**
 * Stand-in for the client player's overlay windows drawn over the video.
 */
public enum WindowType {
    SUBTITLE,
    FINGER_PRINT
}
