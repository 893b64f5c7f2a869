/*
 * Clears the scroll view's lock when the scroll view reports that scrolling stopped, undoing what
 * ScrollLockTouchListener set.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import com.huawei.videocloud.ui.content.secondary.vod.view.MyScrollview;

final class ScrollUnlockListener implements MyScrollview.ScrollStopListener
{
	ScrollUnlockListener(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onScrollStopped()
	{
		this.activity.scrollView.scrollLocked = false;
	}

	final PhoneVodDetailActivity activity;
}
