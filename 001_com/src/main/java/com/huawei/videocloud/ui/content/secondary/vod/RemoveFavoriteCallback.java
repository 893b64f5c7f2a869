/*
 * Handles the result of a remove-favorite request. On success it deselects the favorite button,
 * posts a "delete_favorite" event and marks the current VOD as not favorited; on failure it
 * selects the button again. Both paths show a toast and hide the loading indicator.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;

import java.util.Map;

final class RemoveFavoriteCallback implements IManagerFavoriteCallback
{
	final PhoneVodDetailActivity activity;

	RemoveFavoriteCallback(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	public final void onManagerResult(boolean isSuccess, Map<String, String> map)
	{
		if (isSuccess)
		{
			this.activity.runOnUiThread(new RemoveFavoriteDeselectRunnable(this));

			EventMessage eventMessage = new EventMessage("delete_favorite");
			EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
			ToastUtil.showLongToast(R.string.m_remove_favorite_succ);
			activity.currentVod2.setFavorited(false);
			PhoneVodDetailActivity.hideLoading(this.activity);
		}
		else
		{
			ToastUtil.showLongToast(R.string.m_remove_favorite_fail);
			activity.runOnUiThread(new RemoveFavoriteSelectRunnable(RemoveFavoriteCallback.this));
			PhoneVodDetailActivity.hideLoading(this.activity);
		}
	}
}
