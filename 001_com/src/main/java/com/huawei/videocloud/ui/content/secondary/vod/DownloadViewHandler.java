/*
 * Hides the detail activity's download movie view when message 1001 arrives; every other message
 * is ignored.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.os.Handler;
import android.os.Message;

final class DownloadViewHandler extends Handler
{
	DownloadViewHandler(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 1001)
		{
			PhoneVodDetailActivity.hideView(this.activity, this.activity.downloadMovieView);
		}
	}

	final PhoneVodDetailActivity activity;
}
