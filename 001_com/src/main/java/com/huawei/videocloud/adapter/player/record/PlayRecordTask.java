package com.huawei.videocloud.adapter.player.record;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.request.PlayRecordRequest;
import com.elrotec.framework.plugable.Logger;

public final class PlayRecordTask extends AsyncLoadTask {
	final PlayRecordController controller;
	final PlayRecordRequest request;

	public PlayRecordTask(PlayRecordController controller,
			Context context, PlayRecordRequest request) {
		this.controller = controller;
		this.request = request;
		super(context);
	}

	/**
	 * Returns whatever memService.playRecord gives back for the request.
	 */
	@Override
	public final Object call() throws Exception {
		Logger.d("PlayerRecordController", "PlayerRecordControllerdoPlayRecord->call");
		return controller.memService.playRecord(request);
	}
	
	/**
	 * Failures are only logged here; nothing is reported back to the caller.
	 */
	@Override
	protected final void handleOnException(Exception e) {
		Logger.e("PlayerRecordController", e.toString());
	}
}
