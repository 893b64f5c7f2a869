/*
 * Sends play records through an AsyncLoadTask. RecordTask.call passes its PlayRecordRequest to the
 * controller's memService and returns that call's result as the task result. The controller
 * fetches the MemService singleton once, in its constructor. A failure is only logged by
 * handleOnException, and nothing is retried.
 */
package com.huawei.videocloud.adapter.player.record;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.request.PlayRecordRequest;
import com.elrotec.framework.plugable.Logger;

/**
 * Holds the context and the shared MemService that RecordTask uses to send play records.
 */
public final class PlayRecordController extends BaseController {
	public Context context  = null;
	MemService memService = null;

	public PlayRecordController(Context context) {
		this.context = context;
		this.memService = MemService.getInstance();
	}

	public static final class RecordTask extends AsyncLoadTask {
		final PlayRecordController controller;
		final PlayRecordRequest request;

		public RecordTask(PlayRecordController controller,
				Context context, PlayRecordRequest request) {
			// The task uses the context passed in here, not controller.context.
			super(context);
			this.controller = controller;
			this.request = request;
		}

		@Override
		public final Object call() throws Exception {
			Logger.d("PlayerRecordController", "PlayerRecordControllerdoPlayRecord->call");
			// Depends on the controller having been constructed, since that is where memService is
			// set.
			return controller.memService.playRecord(request);
		}
		
		@Override
		protected final void handleOnException(Exception e) {
			Logger.e("PlayerRecordController", e.toString());
		}
	}
}
