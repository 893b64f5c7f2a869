/*
 * Picks a media file from a list by video codec. selectMediaFile returns the first entry with file
 * format 2 and codec "H.265", or else the first with "H.264", or else null, which it also returns
 * when the list is null. findMediaFileId applies the same kind of match with a format and codec
 * given by the caller, but returns the file's id.
 */
package com.huawei.videocloud.logic.impl.player.core.playback;

import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 *  音视频编码筛选类
 */
public final class MediaFileSelector {

	public String logTag = "GetCorrectMediaFileId";
	private static MediaFileSelector instance = null;

	private MediaFileSelector() {
	}

	public static synchronized MediaFileSelector getInstance() {
		if(instance == null) {
			instance = new MediaFileSelector();
		}
		return instance;
	}

	public final VodMediaFile selectMediaFile(List<VodMediaFile> list) {
		Logger.d(logTag, "isSuppot_H265");
		VodMediaFile item = findMediaFileByCodec("H.265", list);
		Logger.d(logTag, "HLS_265");
		if (item == null) {
			item = findMediaFileByCodec("H.264", list);
			Logger.d(logTag, "HLS_264");
		}
		return item;
	}

	private static VodMediaFile findMediaFileByCodec(String mediaCoded, List<VodMediaFile> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				VodMediaFile item = list.get(i);
				// Calling equals on the codec argument means an item whose codec is null simply
				// does not match.
				if (2 == item.getFileFormat() && mediaCoded.equals(item.getVideoCodec()))
					return item;
			}
			return null;
		} else {
			return null;
		}
	}

	public static String findMediaFileId(int mediaFormat, String mediaCoded, List<VodMediaFile> list) {
		// Unlike the private finder, this method throws on a null list.
		for (int i = 0; i < list.size(); i++) {
			VodMediaFile mediaFile = list.get(i);
			if (mediaFormat == mediaFile.getFileFormat() && mediaCoded.equals(mediaFile.getVideoCodec())) {
				return mediaFile.getId();
			}
		}
		return null;
	}

}
