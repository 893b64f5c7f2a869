/*
 * Dialog button listener that dismisses the dialog, whichever button was clicked.
 */
package com.huawei.videocloud.util.dialog;

import android.content.DialogInterface;

/**
 *  Dialog 取消点击事件监听器类
 *
 */
public final class DismissClickListener implements DialogInterface.OnClickListener{
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
