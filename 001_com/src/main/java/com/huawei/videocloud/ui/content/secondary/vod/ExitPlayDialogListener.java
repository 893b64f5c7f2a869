/*
 * Dialog button handler that opens the VIP page with the "play" tag, then finishes the detail
 * activity and dismisses the dialog.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.DialogInterface;

import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;

final class ExitPlayDialogListener implements DialogInterface.OnClickListener
{
	ExitPlayDialogListener(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		SubscribeHelper.getInstance();
		SubscribeHelper.openVipPage("play");
		this.activity.finish();
		paramDialogInterface.dismiss();
	}

	final PhoneVodDetailActivity activity;
}
