/*
 * Sets the favorite button back to selected; RemoveFavoriteCallback posts it to the UI thread
 * after a failed removal.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class RemoveFavoriteSelectRunnable implements Runnable
{
	RemoveFavoriteSelectRunnable(RemoveFavoriteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		this.callback.activity.favoriteButton.setSelected(true);
	}

	final RemoveFavoriteCallback callback;
}
