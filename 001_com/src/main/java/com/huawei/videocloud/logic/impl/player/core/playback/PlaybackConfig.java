/*
 * Holds one playback setting, a timeout in milliseconds.
 */
package com.huawei.videocloud.logic.impl.player.core.playback;

/**
 * 播放配置Bean类
 */
public final class PlaybackConfig {
	/**
	 * 7,200,000 ms is two hours.
	 */
	public int timeoutMillis = 7200000;
}
