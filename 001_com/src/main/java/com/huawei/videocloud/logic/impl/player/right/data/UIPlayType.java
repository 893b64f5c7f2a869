package com.huawei.videocloud.logic.impl.player.right.data;

/**
 * 播放类型
 *
 */
public enum UIPlayType {
	/**
	 * 点播业务
	 */
	VOD,
	/**
	 * 直播业务
	 */
	CHANNEL,
	/**
	 * 时移业务
	 */
	TVOD,
	/**
	 * 连续剧业务
	 */
	SERIES,
	/**
	 * 预告片
	 */
	TRAILER,
	/**
	 * 回看业务
	 */
	NPVR
}
