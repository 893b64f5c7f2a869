package com.huawei.videocloud.adapter.player.dlna;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;

import java.util.List;

public final class DlnaParseController extends BaseController {
	String url = null;
	DlnaCallback callback = null;
	List<StreamInfo> streams = null;
	public Context context  = null;
	DlnaM3U8Parser parser = null;
	public int taskId;

	public DlnaParseController(Context context, DlnaCallback callback, String url) {
		this.context = context;
		this.callback = callback;
		this.url = url;
		// The id lets DlnaParseTask cancel this controller's task when parsing yields no streams.
		this.taskId = generateTaskId();
	}
}
