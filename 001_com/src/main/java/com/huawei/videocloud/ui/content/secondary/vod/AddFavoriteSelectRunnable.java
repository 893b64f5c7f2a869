/*
 * Sets the favorite button to selected; AddFavoriteCallback posts it to the UI thread after a
 * successful add.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

final class AddFavoriteSelectRunnable implements Runnable
{
	AddFavoriteSelectRunnable(AddFavoriteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		this.callback.activity.favoriteButton.setSelected(true);
	}

	final AddFavoriteCallback callback;
}
