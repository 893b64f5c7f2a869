package com.huawei.playerinterface.parameter;

/**
 * Stand-in for the player SDK's readable player properties; the value is the key a remote player
 * is asked with.
 */
public enum HAGetParam {
    CURRENT_POSITION(1),
    MEDIA_DURATION(2),
    MEDIA_WIDTH(3),
    MEDIA_HEIGHT(4),
    IS_PLAYING(5),
    PLAY_BITRATE(6),
    REAL_TIME_BITRATE(7),
    MEDIA_BITRATES(8),
    DOWNLOAD_SPEED(9),
    BUFFER_LENTH(10),
    VIDEO_INFO_FPS(11),
    MEDIA_CODEC_TYPE(12),
    AUDIO_TRACK_INFO(13),
    SUBTITLES_TRACK_INFO(14);

    private final int value;

    HAGetParam(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
