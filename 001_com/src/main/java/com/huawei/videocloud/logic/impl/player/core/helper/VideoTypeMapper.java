package com.huawei.videocloud.logic.impl.player.core.helper;

import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;

import java.util.EnumMap;
import java.util.Map;

/**
 * Maps the client's video types to the video type the player engine takes (HASetParam.VIDEO_TYPE):
 * 0 on demand, 1 live, 2 time-shift. Recorded, catch-up and clip content plays on demand.
 */
public final class VideoTypeMapper {

    private static final Map<VideoEnum, Integer> TYPES = new EnumMap<VideoEnum, Integer>(VideoEnum.class);

    private VideoTypeMapper() {
    }

    /**
     * Fills the table once; later calls change nothing.
     */
    public static synchronized void init() {
        if (!TYPES.isEmpty()) {
            return;
        }
        TYPES.put(VideoEnum.VOD, 0);
        TYPES.put(VideoEnum.TV, 1);
        TYPES.put(VideoEnum.TSTV, 2);
        TYPES.put(VideoEnum.TVOD, 0);
        TYPES.put(VideoEnum.CLIPS, 0);
        TYPES.put(VideoEnum.SERIES, 0);
        TYPES.put(VideoEnum.NPVR, 0);
    }

    /**
     * @return the engine's video type, 0 (on demand) for null or before init()
     */
    public static synchronized int toVideoType(VideoEnum type) {
        Integer value = (type == null) ? null : TYPES.get(type);
        return (value == null) ? 0 : value.intValue();
    }
}
