/*
 * Fetches a play address asynchronously and reports the result through a PlayCallback. play2
 * builds a PlayRequest, wraps the MemService call in an AsyncLoadTask, registers the task under a
 * new id and starts it, and returns that id. The outcome is sorted into no response, success on
 * return code 0, or an error code.
 */
package com.huawei.videocloud.adapter.player.play;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.product.TimeUtil;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.request.PlayRequest;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.elrotec.framework.plugable.Logger;

public final class PlayController extends BaseController implements PlayControl {
	private Context context = null;
	/**
	 * May be null; every callback use below is guarded.
	 */
	PlayCallback callback = null;
	MemService memService = null;

	public PlayController(Context context, PlayCallback callback) {
		this.context = context;
		this.callback = callback;
		memService = MemService.getInstance();
	}

	public int play2(String contentID, String mediaID, int duration) {
		Logger.d(
				"PlayController",
				"play(2): contentid=" + contentID + ", mediaid="
						+ mediaID + ", playtype=" + duration);

		// The id under which the task is registered, returned to the caller and used to cancel the
		// task after an exception.
		final int taskID = generateTaskId();

		/* build play request */
		final PlayRequest request = new PlayRequest(contentID, mediaID,
				duration);
		AsyncLoadTask runnable = new AsyncLoadTask(context) {
			String contentId = null;

			@Override
			public Object call() throws Exception {
				Logger.d("PlayController", "PlayControllerdoPlay->call");
				contentId = request.getContentId();
				Logger.i(
						"playtime",
						"开始请求播放地址 : "
								+ TimeUtil.stampToDate(System
										.currentTimeMillis() + ""));
				// The value returned here is cast to PlayResponse in onSuccess.
				return memService.play(request);
			}

			@Override
			protected void onSuccess(Object result) {
				PlayResponse response = (PlayResponse) result;
				Logger.i(
						"playtime",
						"请求播放地址成功 : "
								+ TimeUtil.stampToDate(System
										.currentTimeMillis() + ""));
				Logger.d("PlayController", "PlayControllerdoPlay->onSuccess");
				// A null response is reported the same way as an exception, through onNoResponse.
				if (response == null) {
					Logger.i("PlayController", "PlayControllerplay response is null");
					if (callback != null)
						callback.onNoResponse();
				} else {
					Logger.d("PlayController", "PlayControllerdoPlay->onSuccess->retCode = " + response.getRetCode());
					// Only 0 counts as success; any other code goes to onErrorCode with the
					// response's interface name, the same pair that ErrorMapper.getError takes.
					if (0 == response.getRetCode()) {
						if (callback != null)
							callback.onResponse(response);
					} else {
						if (callback != null)
							callback.onErrorCode(response.getMemType(),
									response.getRetCode());
					}

				}
			}

			@Override
			protected void handleOnException(Exception e) {
				Logger.d("PlayController", "PlayControllerdoPlay->handleOnException");
				if (callback != null)
					callback.onNoResponse();
				// After a failure the task is cancelled by its id.
				PlayController.this.cancelTask(taskID);
			}
		};

		// The task is registered before it starts, so handleOnException can find it by taskID when
		// it cancels.
		registeTask(taskID, runnable);
		runnable.execute();

		return taskID;
	}
}
