package com.huawei.videocloud.adapter.player.record;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.sdk.MemService;

/**
 * Holds the context and the shared MemService that PlayRecordTask uses to send play records.
 */
public final class PlayRecordController extends BaseController {
	public Context context  = null;
	MemService memService = null;

	public PlayRecordController(Context context) {
		this.context = context;
		this.memService = MemService.getInstance();
	}
}
