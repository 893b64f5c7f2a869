/*
 * Clears the favorite button's selected state; RemoveFavoriteCallback posts it to the UI thread
 * after a successful removal.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class RemoveFavoriteDeselectRunnable implements Runnable
{
	RemoveFavoriteDeselectRunnable(RemoveFavoriteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		this.callback.activity.favoriteButton.setSelected(false);
	}

	final RemoveFavoriteCallback callback;
}
