/*
 * Handles the result of an add-favorite request for the detail activity. On success it selects the
 * favorite button, marks the current VOD as favorited and posts an "add_favorite" event; on
 * failure it deselects the button. Both paths show a toast and hide the loading indicator.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;

import java.util.Map;

final class AddFavoriteCallback implements IManagerFavoriteCallback
{
	final PhoneVodDetailActivity activity;

	AddFavoriteCallback(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	public final void onManagerResult(boolean isSuccess, Map<String, String> map)
	{
		if (isSuccess)
		{
			// Button changes go through runOnUiThread because views may only be touched on the UI
			// thread.
			activity.runOnUiThread(new AddFavoriteSelectRunnable(AddFavoriteCallback.this));
			activity.currentVod2.setFavorited(true);

			EventMessage eventMessage = new EventMessage("add_favorite");
			EventBusFactory.getInstance().getCommon().getPublisher().post(eventMessage);
			ToastUtil.showLongToast(R.string.m_add_favorite_succ);
			PhoneVodDetailActivity.hideLoading(activity);
		}
		else
		{
			activity.runOnUiThread(new AddFavoriteDeselectRunnable(this));
			ToastUtil.showLongToast(R.string.m_add_favorite_fail);
			PhoneVodDetailActivity.hideLoading(activity);
		}
	}
}
