/*
 * Message 2 must carry a Long and updates the detail activity's play time; any other message
 * refreshes the cast button and calls updateDownloadButton(true).
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.os.Handler;
import android.os.Message;

final class PlaybackProgressHandler extends Handler
{
	PlaybackProgressHandler(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 2)
		{
			PhoneVodDetailActivity.updatePlayTime(this.activity, (Long)msg.obj);
		}
		else
		{
			PhoneVodDetailActivity.refreshCastButton(this.activity);
			this.activity.updateDownloadButton(true);
		}
	}

	final PhoneVodDetailActivity activity;
}
