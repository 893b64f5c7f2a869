/*
 * Locks the activity's scroll view on any touch of the view it is attached to; returning false
 * lets the touch continue on to that view.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.view.MotionEvent;
import android.view.View;

final class ScrollLockTouchListener implements View.OnTouchListener
{
	ScrollLockTouchListener(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		this.activity.scrollView.scrollLocked = true;
		return false;
	}

	final PhoneVodDetailActivity activity;
}
