/*
 * When the touch lifts, caches a short-view bookmark, then starts a download of the detail
 * activity's current VOD, or shows a network error toast when offline.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.framework.utils.ToastUtil;

/**
 * Acts only when the touch is lifted (ACTION_UP). Returning true consumes every event, so no
 * click follows.
 */
final class DownloadClickListener implements View.OnTouchListener
{
	DownloadClickListener(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() != MotionEvent.ACTION_UP)
		{
			return true;
		}
		// Runs before the network check, so the bookmark is cached even when no download follows.
		PhoneVodDetailActivity.cacheShortViewBookmark(this.activity);
		NetWorkUtils.getInstance();
		if (NetWorkUtils.isNetworkAvailable(this.activity))
		{
			// The VOD's bookmark is loaded before the download is requested.
			PhoneVodDetailActivity.loadBookmark(this.activity, this.activity.currentVod2);
			this.activity.downloadRight.download(this.activity.currentVod2);
		}
		else
		{
			ToastUtil.showToast(this.activity, this.activity.getString(R.string.m_network_error));
		}
		return true;
	}

	final PhoneVodDetailActivity activity;
}
