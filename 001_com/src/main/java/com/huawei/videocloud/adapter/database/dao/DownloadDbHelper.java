package com.huawei.videocloud.adapter.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.videocloud.adapter.database.LocalDatabaseHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.util.SerializeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The downloads of this device (table "taskdb" of local.db), one row per VOD, oldest first.
 */
public final class DownloadDbHelper {
	private static final String TABLE = "taskdb";

	private static DownloadDbHelper instance = null;

	private final SQLiteDatabase db;

	private DownloadDbHelper(Context context) {
		db = new LocalDatabaseHelper(context.getApplicationContext(), "local.db").getWritableDatabase();
	}

	public static DownloadDbHelper getInstance(Context context) {
		synchronized (DownloadDbHelper.class) {
			if (instance == null) {
				instance = new DownloadDbHelper(context);
			}
			return instance;
		}
	}

	/**
	 * All downloads; with excludePreDownload, those started as pre-downloads are left out.
	 */
	public List<DownloadRecord> getRecords(boolean excludePreDownload) {
		List<DownloadRecord> records = query(null, null);
		if (excludePreDownload) {
			Iterator<DownloadRecord> iterator = records.iterator();
			while (iterator.hasNext()) {
				DownloadTask task = SerializeUtil.deserializeTask(iterator.next().taskInfo);
				if (task != null && task.isPreDownload) {
					iterator.remove();
				}
			}
		}
		return records;
	}

	/**
	 * The download of a VOD, or null when there is none.
	 */
	public DownloadRecord getRecord(String vodId) {
		List<DownloadRecord> records = query("vodId = ?", new String[] { vodId });
		return records.isEmpty() ? null : records.get(0);
	}

	/**
	 * The download of a download manager task, or null when there is none.
	 */
	public DownloadRecord getRecordByContentId(String contentId) {
		List<DownloadRecord> records = query("contentId = ?", new String[] { contentId });
		return records.isEmpty() ? null : records.get(0);
	}

	/**
	 * Whether a VOD has a download, complete or not.
	 */
	public boolean hasTask(String vodId) {
		return getRecord(vodId) != null;
	}

	/**
	 * The download manager's task id for a VOD, or null.
	 */
	public String getContentId(String vodId) {
		DownloadRecord record = getRecord(vodId);
		return record == null ? null : record.contentId;
	}

	/**
	 * Whether the download manager task is still queued or running.
	 */
	public boolean isDownloading(String contentId) {
		return !query("contentId = ? and isDownloaded != 1", new String[] { contentId }).isEmpty();
	}

	public List<String> getCompletedVodIds() {
		List<String> ids = new ArrayList<String>();
		for (DownloadRecord record : query("isDownloaded = 1", null)) {
			ids.add(record.vodId);
		}
		return ids;
	}

	public List<String> getDownloadingVodIds() {
		List<String> ids = new ArrayList<String>();
		for (DownloadRecord record : query("isDownloaded != 1", null)) {
			ids.add(record.vodId);
		}
		return ids;
	}

	public List<String> getDownloadingContentIds() {
		List<String> ids = new ArrayList<String>();
		for (DownloadRecord record : query("isDownloaded != 1 and contentId is not null", null)) {
			ids.add(record.contentId);
		}
		return ids;
	}

	/**
	 * Stores a download: the row of the same VOD (or, for a record without VOD id, of the same
	 * task id) gets the fields the record sets; without such a row a new one is added.
	 * 
	 * @return false when the row could not be written
	 */
	public boolean addRecord(DownloadRecord record) {
		ContentValues values = toValues(record);
		String keyColumn = record.vodId != null ? "vodId" : "contentId";
		String key = record.vodId != null ? record.vodId : record.contentId;
		if (db.update(TABLE, values, keyColumn + " = ?", new String[] { key }) > 0) {
			return true;
		}
		return db.insert(TABLE, null, values) != -1;
	}

	public void deleteTask(String vodId) {
		db.delete(TABLE, "vodId = ?", new String[] { vodId });
	}

	private List<DownloadRecord> query(String selection, String[] selectionArgs) {
		List<DownloadRecord> records = new ArrayList<DownloadRecord>();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE, null, selection, selectionArgs, null, null, "id");
			while (cursor.moveToNext()) {
				records.add(read(cursor));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	private static DownloadRecord read(Cursor cursor) {
		DownloadRecord record = new DownloadRecord();
		record.contentId = cursor.getString(cursor.getColumnIndexOrThrow("contentId"));
		record.vodId = cursor.getString(cursor.getColumnIndexOrThrow("vodId"));
		record.taskInfo = cursor.getString(cursor.getColumnIndexOrThrow("Serializable_str"));
		record.status = cursor.getInt(cursor.getColumnIndexOrThrow("isDownloaded"));
		record.taskSize = cursor.getString(cursor.getColumnIndexOrThrow("downloadSize"));
		record.downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("downloadUrl"));
		record.definition = cursor.getInt(cursor.getColumnIndexOrThrow("downlaodDefinition"));
		record.batchFlag = cursor.getInt(cursor.getColumnIndexOrThrow("download_isauto"));
		record.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
		record.playInfo = cursor.getString(cursor.getColumnIndexOrThrow("playInfo"));
		record.urlIsNew = cursor.getInt(cursor.getColumnIndexOrThrow("urlIsNew"));
		return record;
	}

	/**
	 * The columns a record sets; fields left null or 0 keep the stored value on an update.
	 * isDownloaded is always written.
	 */
	private static ContentValues toValues(DownloadRecord record) {
		ContentValues values = new ContentValues();
		putIfSet(values, "vodId", record.vodId);
		putIfSet(values, "contentId", record.contentId);
		putIfSet(values, "Serializable_str", record.taskInfo);
		values.put("isDownloaded", record.status);
		putIfSet(values, "downloadSize", record.taskSize);
		putIfSet(values, "downloadUrl", record.downloadUrl);
		if (record.definition != 0) {
			values.put("downlaodDefinition", record.definition);
		}
		if (record.batchFlag != 0) {
			values.put("download_isauto", record.batchFlag);
		}
		putIfSet(values, "time", record.time);
		putIfSet(values, "playInfo", record.playInfo);
		if (record.urlIsNew != 0) {
			values.put("urlIsNew", record.urlIsNew);
		}
		return values;
	}

	private static void putIfSet(ContentValues values, String column, String value) {
		if (value != null) {
			values.put(column, value);
		}
	}
}
