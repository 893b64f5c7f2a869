/*
 * Reads the stream's bitrates from the player, sorts them, and groups them into five tiers by the
 * video height each bitrate maps to. Each tier is kept as a [lowest, highest] bitrate pair, where
 * 0 means the tier is empty. selectedRange then runs from the lowest bitrate overall up to the top
 * of the best tier allowed: full HD on large screens, otherwise the highest non-empty tier of HD,
 * SD and low. All of this runs once, in the constructor, while the static helpers report the
 * screen size and whether auto bitrate may be offered.
 */
package com.huawei.videocloud.logic.impl.player.core.playback;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.logic.impl.player.PlayerSession;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.ui.App;
import com.elrotec.framework.plugable.Logger;

import java.util.Arrays;

public final class BitrateSelector {

	/**
	 * [0] is the lowest bitrate available and [1] the upper bound picked for this screen. Both
	 * stay 0 when there is no player core or the player reports no bitrates.
	 */
	public int[] selectedRange = {0, 0};

	/**
	 * Each tier pair holds the first and last sorted bitrates whose height falls in its band: low
	 * below 600, SD 600 to 899, HD 900 to 1399, full HD 1400 to 2015.
	 */
	public int[] lowRange = {0, 0};

	public int[] sdRange = {0, 0};

	public int[] hdRange = {0, 0};

	public int[] fullHdRange = {0, 0};

	/**
	 * Covers heights of 2016 and above.
	 */
	private int[] ultraHdRange = {0, 0};

	public BitrateSelector(PlayerSession player) {
		initBitrateRanges(player);
	}

	public static boolean isLargeScreen() {
		// Compares the shortest side in pixels, so orientation does not matter. A 1080x1920 screen
		// gives 1080 and is not large, while 1440x2560 gives 1440 and is large.
		return getShortestScreenSide() >= 1400;
	}

	public static boolean supportsAutoBitrate() {
		boolean autoRate;
		boolean isMarkerModel;
		CustomConfig customConfig;
		customConfig = SessionService.getInstance().getSession().getCustomConfig();
		if (customConfig != null) {
			String notSupport = customConfig.getNotSupportAuto();
			String  markerModel = String.valueOf(android.os.Build.MODEL);
			// This is a plain substring test, so the model name only has to appear somewhere
			// inside the configured string. With no custom config, no model is excluded.
			if(notSupport != null && notSupport.contains(markerModel))
				isMarkerModel = true;
			else
				isMarkerModel = false;
		}
		else
			isMarkerModel = false;
		// Auto bitrate needs API level 20 or higher and a model that is not excluded.
		if(!isMarkerModel && Build.VERSION.SDK_INT > 19)
			autoRate = true;
		else
			autoRate = false;
		return autoRate;
	}

	public final boolean hasLowRange() {
		return lowRange[1] != 0;
	}

    public final boolean hasSdRange() {
        return sdRange[0] != 0;
    }

	public final boolean hasHdRange() {
		return hdRange[0] != 0;
	}

	private void initBitrateRanges(PlayerSession select) {
		// Without a player core nothing is read, and every range stays at 0.
		if(select.core != null) {
			int m3u8List[] = (int[]) (int[]) PlayerCore.getPlayerProperty(HAGetParam.MEDIA_BITRATES);
			Logger.i("", "getVideoBitrate: " + Arrays.toString(m3u8List));
			if(m3u8List != null && m3u8List.length > 0) {
				// The ascending sort makes the first bitrate met in a tier its minimum and the
				// last one its maximum, and it puts the overall minimum at index 0.
				Arrays.sort(m3u8List);
				selectedRange[0] = m3u8List[0];
				boolean largeScreen = isLargeScreen();
				int mVideoUrlId = 0;
				for(int j = 0; j < m3u8List.length; j++) {
					int height = PlayerCore.getVideoHeightByBitrate(m3u8List[j]);
					Logger.i("", (new StringBuilder("getVideoBitrate: ")).append(m3u8List[j]).append(", width: ").append(height).toString());
					// Example: bitrates 3000, 800 and 1500 with heights 1080, 480 and 720 sort to
					// 800, 1500, 3000. They give low [800,800], SD [1500,1500] and HD [3000,3000].
					if(height < 600)
						if(lowRange[0] == 0) {
							lowRange[0] = m3u8List[j];
							lowRange[1] = m3u8List[j];
						} else {
							lowRange[1] = m3u8List[j];
						}
					else
					if(height < 900)
						if(sdRange[0] == 0) {
							sdRange[0] = m3u8List[j];
							sdRange[1] = m3u8List[j];
						} else {
							sdRange[1] = m3u8List[j];
						}
					else
					if(height < 1400)
						if(hdRange[0] == 0) {
							hdRange[0] = m3u8List[j];
							hdRange[1] = m3u8List[j];
						} else {
							hdRange[1] = m3u8List[j];
						}
					else
					if(height < 2016) {
						if(fullHdRange[0] == 0) {
							fullHdRange[0] = m3u8List[j];
							fullHdRange[1] = m3u8List[j];
						} else {
							fullHdRange[1] = m3u8List[j];
						}

					} else
					{
						if(ultraHdRange[0] == 0)
							ultraHdRange[0] = m3u8List[j];
						ultraHdRange[1] = m3u8List[j];
					}
					// Tracks the greatest height among all bitrates, which is passed to PlayerCore
					// after the loop.
					if(height > mVideoUrlId)
					    mVideoUrlId = height;
				}

				PlayerCore.setVideoUrlId(mVideoUrlId);
				// Falls back from full HD (large screens only) to HD, then SD, then low. In the
				// example above, a large screen finds full HD empty and takes 3000 from HD. If
				// every tier top is 0, the range collapses to the lowest bitrate.
				if(largeScreen)
					selectedRange[1] = fullHdRange[1];
				if(selectedRange[1] == 0) {
					selectedRange[1] = hdRange[1];
					if(selectedRange[1] == 0) {
						selectedRange[1] = sdRange[1];
						if(selectedRange[1] == 0) {
							selectedRange[1] = lowRange[1];
							if(selectedRange[1] == 0)
								selectedRange[1] = selectedRange[0];
						}
					}
				}
			}
		}

	}

	private static int getShortestScreenSide() {
		Display display;
		int w, h;
		display = ((WindowManager)App.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		w = 0;
		h = 0;
		// API 17 and up reads the real display size without subtracting system decorations. API 14
		// to 16 reaches the raw size by reflection. Older versions, or a failed reflective call,
		// fall back to the app display size.
		if(Build.VERSION.SDK_INT >= 17) {
			Point point = new Point();
			display.getRealSize(point);
			w = point.x;
			h = point.y;
		} else
		if(Build.VERSION.SDK_INT >= 14)
			try
			{
				java.lang.reflect.Method getScreenHeight = android.view.Display.class.getMethod("getRawHeight", new Class[0]);
				java.lang.reflect.Method getScreenWidth = android.view.Display.class.getMethod("getRawWidth", new Class[0]);
				h = ((Integer)getScreenHeight.invoke(display, new Object[0])).intValue();
				w = ((Integer)getScreenWidth.invoke(display, new Object[0])).intValue();
			}
			catch(Exception ex)
			{
				w = display.getWidth();
				h = display.getHeight();
			}
		else
		{
			w = display.getWidth();
			h = display.getHeight();
		}
		if(w >= h) {
			w = h;
		}
		return w;
	}

}
