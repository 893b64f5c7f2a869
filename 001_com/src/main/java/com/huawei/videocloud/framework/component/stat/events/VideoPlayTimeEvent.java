/*
 * Records how long one video played; callers set the strings they know and pass the event to
 * StatManager.sendEvent, which serialises every non-null field by name with Gson.
 */
package com.huawei.videocloud.framework.component.stat.events;

/**
 * Statistics event reported as "video_play_time": how long a video was played, in seconds. All
 * fields are strings.
 */
public class VideoPlayTimeEvent extends BaseEvent {

    private String id;

    private String movieName;

    private String movieType;

    private String source;

    /**
     * Seconds as text; Gson writes it as a quoted string, so a caller must convert any numeric
     * duration first.
     */
    private String playTime;

    private String bitrate;

    private String userType;

    public void setId(String id) {
        this.id = id;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String getEventName() {
        return "video_play_time";
    }
}
