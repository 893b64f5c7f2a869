/*
 * Clears the favorite button's selected state; AddFavoriteCallback posts it to the UI thread after
 * a failed add.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class AddFavoriteDeselectRunnable implements Runnable
{
	AddFavoriteDeselectRunnable(AddFavoriteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		this.callback.activity.favoriteButton.setSelected(false);
	}

	final AddFavoriteCallback callback;
}
