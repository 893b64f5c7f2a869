/*
 * Static helpers that build labels for monitoring points. They derive a content type from a Vod,
 * an interface family from a URL path, and a user category from session and subscription state.
 * getUserType also writes the category to the config center under top_user_type, so each call
 * refreshes that stored value.
 */
package com.huawei.videocloud.buypoints;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

/**
 * 监测点 
 *
 */
public class BuypointUtil {
	private static final String TAG = "BuypointUtil";
	private static Context context;
	public static final String BUY_POINT_APP_KEY = "YOUR_BUY_POINT_APP_KEY";
	private static String vipExpireTime = null;
	//是否是VIP用户
	private static boolean isVipUser = false;

	public BuypointUtil() {
	}

	public static void setContext(Context cntx) {
		context = cntx;
	}

	/**
	 * 根据传入的vodType获取播放类型。
	 */
	public static String getVodType(Vod vod) {
		// Stays empty for any vodType other than 0 or 1; for example, vodType 0 with isPlaylet
		// true gives "playlet".
		String type = "";
		int vodType = vod.getVodType();
		if (vodType == 0 && !vod.isPlaylet()) {// 电影
			type = "movie";
		} else if (vodType == 1) {// 连续剧
			type = "series";
		} else if (vodType == 0 && vod.isPlaylet()) {// 微视频
			type = "playlet";
		}
		return type;
	}

	/** 判断是hvs的接口 还是top的接口。 **/
	public static String getInterfaceCall(String url) {
		String str = "";
		if (url.contains("/EPG/") || url.contains("/epg/")) {
			str = "hvs";
		}
		// This check runs after the EPG check, so a URL containing both /EPG/ and /AEP/ yields
		// "top"; a URL with neither yields "".
		if (url.contains("/AEP/") || url.contains("/aep/")) {
			str = "top";
		}
		return str;
	}

	public static String getUserType() {
		String userType = "";
		// The service is looked up by name but used only when the session has a non-empty user id.
		IServiceSubscribe service = (IServiceSubscribe) Framework.getInstance()
				.findService("subscribe.IServiceSubscribe");
		// An empty user id counts as a guest, and no VIP check is made.
		if (!TextUtils.isEmpty(SessionService.getInstance().getSession()
				.getUserIdValue())) {
			if (service.isVip()) {// vip普通点播用户
				userType = "vip";
				ConfigCenterWrapper.getInstance()
						.set("top_user_type", "vip");
			} else {
				userType = "subscriber";// 普通点播用户
				ConfigCenterWrapper.getInstance().set("top_user_type",
						"subscriber");
			}
		} else {// 游客
			userType = "guest";
			ConfigCenterWrapper.getInstance()
					.set("top_user_type", "guest");
		}
		return userType;
	}
}
