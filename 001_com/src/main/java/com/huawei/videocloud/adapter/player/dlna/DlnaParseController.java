/*
 * Runs an M3U8 playlist parse as an AsyncLoadTask. ParseUrlTask.call creates a new DlnaM3U8Parser
 * on the controller, loads the URL and returns the variants sorted by ascending bandwidth, or
 * null. onSuccess stores a non-empty list in the controller's streams field. A null or empty
 * result, or a call to handleOnException, cancels the task registered under the controller's
 * taskId. The callback is read in each branch but never invoked.
 */
package com.huawei.videocloud.adapter.player.dlna;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.elrotec.framework.plugable.Logger;

import java.util.Collections;
import java.util.List;

public final class DlnaParseController extends BaseController {
	public String playUrl = null;
	DlnaCallback callback = null;
	/**
	 * Stays null until a parse yields at least one stream.
	 */
	List<StreamInfo> streams = null;
	public Context context  = null;
	DlnaM3U8Parser parser = null;
	public int taskId;

	public DlnaParseController(Context context, DlnaCallback callback, String url) {
		this.context = context;
		this.callback = callback;
		this.playUrl = url;
		// The id lets ParseUrlTask cancel this controller's task when parsing yields no streams.
		this.taskId = generateTaskId();
	}

	public static final class ParseUrlTask extends AsyncLoadTask {
		final DlnaParseController controller;
		final String playUrl;

		/**
		 * Uses its own playUrl argument rather than controller.playUrl.
		 */
		public ParseUrlTask(DlnaParseController controller, String playUrl) {
			super(controller.context);
			this.controller = controller;
			this.playUrl = playUrl;
		}

		@Override
		public final Object call() throws Exception {
			return parseStreams();
		}

		@Override
		protected final void onSuccess(Object arg0) {
			List<StreamInfo> streams = (List<StreamInfo>) arg0;
			// Only a non-empty list replaces the controller's streams.
			if (streams != null && streams.size() > 0) {
				controller.streams = streams;
				DlnaCallback callback = controller.callback;
			} else {
				DlnaCallback callback = controller.callback;
				controller.cancelTask(controller.taskId);
			}
		}

		/**
		 * All exceptions are caught and logged here, so a failure inside parsing reaches onSuccess
		 * as a null result.
		 */
		private List<StreamInfo> parseStreams() throws Exception {
			List<StreamInfo> m3u8List = null;
			try {
				controller.parser = new DlnaM3U8Parser();
				DlnaM3U8Parser parser = controller.parser;
				int retCode = parser.loadPlaylist(playUrl);
				// A status other than 200 or a playlist with no variants leaves m3u8List null.
				if (retCode == 200 && parser.streams.size() > 0) {
					Logger.d(parser.logTag, "m3u8List.size = " + parser.streams.size());
					// The sort happens in place, so the returned list is the same object as
					// controller.parser.streams.
					Collections.sort(parser.streams, new DlnaM3U8Parser.MyCompare());
					m3u8List = parser.streams;
				}
			} catch (Exception e) {
				Logger.e("DlnaM3u8ParserController", e.toString());
			}
			return m3u8List;
		}
		
		@Override
		protected final void handleOnException(Exception e) {
			DlnaCallback callback = controller.callback;
			controller.cancelTask(controller.taskId);
		}

	}
}
