package com.huawei.playerinterface.parameter;

/**
 * Stand-in for the player SDK's settable player properties; the value is the key a remote player
 * is set with.
 */
public enum HASetParam {
    VIDEO_TYPE(1),
    HISTORY_PLAY_POINT(2),
    TSTV_LENGTH(3),
    TIME_DIFF_UTC(4),
    DRM(5),
    DEFAULT_BUFFER_SIZE(6),
    SET_THREE_TCP_THREADS(7),
    SET_SURFACE_SIZE(8),
    SCALE_MODE(9),
    SET_BLACK_SWITCH(10),
    DEFAULT_BITRATE(11),
    MIN_PLAYER_BITRATE(12),
    MAX_PLAYER_BITRATE(13),
    SWITCH_BANDWIDTH_SMOOTH(14),
    SET_VR_ROTATE(15),
    USE_VR_SURFACE(16),
    FINGER_PRINT(17),
    SET_SHOW_HARD_SUBTITLE(18),
    ONE_KEY_SWITCH(19);

    private final int value;

    HASetParam(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
