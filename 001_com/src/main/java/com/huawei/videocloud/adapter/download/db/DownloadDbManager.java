package com.huawei.videocloud.adapter.download.db;

import android.content.Context;

import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;

import java.util.List;

/**
 * The download store (DownloadDbHelper) as the episode download screen uses it: lists of VOD ids
 * by state.
 */
public final class DownloadDbManager {
	private static DownloadDbManager instance = null;

	private final DownloadDbHelper helper;

	private DownloadDbManager(Context context) {
		helper = DownloadDbHelper.getInstance(context);
	}

	public static synchronized DownloadDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDbManager(context);
		}
		return instance;
	}

	/**
	 * VOD ids of the complete downloads.
	 */
	public List<String> getDownloadedIds() {
		return helper.getCompletedVodIds();
	}

	/**
	 * VOD ids of the downloads still queued or running.
	 */
	public List<String> getDownloadingIds() {
		return helper.getDownloadingVodIds();
	}

	public void addTask(DownloadRecord record) {
		helper.addRecord(record);
	}

	/**
	 * Whether the download of a VOD is complete.
	 */
	public boolean isDownloaded(String vodId) {
		DownloadRecord record = helper.getRecord(vodId);
		return record != null && record.status == 1;
	}
}
