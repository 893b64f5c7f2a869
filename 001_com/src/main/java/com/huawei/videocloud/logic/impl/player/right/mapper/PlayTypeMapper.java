/*
 * Translates the UI play type into the player's VideoEnum through a static switch. The lazily
 * built singleton holds no state.
 */
package com.huawei.videocloud.logic.impl.player.right.mapper;

import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.logic.impl.player.right.data.UIPlayType;

public final class PlayTypeMapper {

    private static PlayTypeMapper instance;

    public static synchronized PlayTypeMapper getInstance() {
		if (instance == null) {
			instance = new PlayTypeMapper();
		}
		return instance;
	}

    /**
     * Each UI type maps to one VideoEnum: CHANNEL to TV, TRAILER to CLIPS, and the rest by the
     * same name. Anything unmatched stays VOD, and a null type throws NullPointerException at the
     * switch.
     */
    public static VideoEnum toVideoEnum(UIPlayType type) {
        VideoEnum ve = VideoEnum.VOD;
        switch (type) {
        case VOD:
        	ve = VideoEnum.VOD;
        	break;
        case CHANNEL:
        	ve = VideoEnum.TV;
        	break;
        case TVOD:
        	ve = VideoEnum.TVOD;
        	break;
        case NPVR:
        	ve = VideoEnum.NPVR;
        	break;
        case SERIES:
        	ve = VideoEnum.SERIES;
        	break;
        case TRAILER:
        	ve = VideoEnum.CLIPS;
        	break;
        default:
            break;
        }
        return ve;
    }
}
