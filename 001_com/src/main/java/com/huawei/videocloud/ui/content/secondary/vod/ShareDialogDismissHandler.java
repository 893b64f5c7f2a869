/*
 * Dismisses the activity's share dialog for any message, whatever its what value, and does nothing
 * while the dialog is null.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.os.Handler;
import android.os.Message;

final class ShareDialogDismissHandler extends Handler
{
	ShareDialogDismissHandler(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (this.activity.shareDialog != null)
		{
			this.activity.shareDialog.dismiss();
		}
	}

	final PhoneVodDetailActivity activity;
}
