/*
 * Dialog dismiss listener that holds the detail activity and takes no action when the dialog is
 * dismissed.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.DialogInterface;

final class ShareDialogDismissListener implements DialogInterface.OnDismissListener
{
	ShareDialogDismissListener(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
	}

	final PhoneVodDetailActivity activity;
}
