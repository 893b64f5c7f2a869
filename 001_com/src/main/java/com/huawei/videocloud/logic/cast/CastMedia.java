/*
 * Plain data holder for one cast video. The fields are public and written directly. toString
 * prints the five strings and videoDuration, leaving out autoPlay and position.
 */
package com.huawei.videocloud.logic.cast;

public final class CastMedia {
    public String title;
    
    public String subTitle;
    
    public String imageUrl;
    
    public String videoUrl;
    
    public String videoType;
    /**
     * 是否自动播放
     */
    public boolean autoPlay = true;
    
    /**
     * 视频的总时长
     */
    public long videoDuration;
    
    /**
     * 记忆位置
     */
    public long position;
    
    @Override
    public final String toString() {
        return "CastMedia{"
                + "title='" + title + '\''
                + ", subTitle='" + subTitle + '\''
                + ", imageUrl='" + imageUrl + '\''
                + ", videoUrl='" + videoUrl + '\''
                + ", videoType='" + videoType + '\''

                + ", videoDuration=" + videoDuration
                + '}';
    }
}
