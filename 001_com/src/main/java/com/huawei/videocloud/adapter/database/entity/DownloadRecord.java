package com.huawei.videocloud.adapter.database.entity;

/**
 * One download (table "taskdb" of local.db), kept by DownloadDbHelper. Callers read some columns
 * under more than one name; DownloadDbHelper fills every name when it reads a row and stores the
 * one that is set when it writes.
 */
public final class DownloadRecord {
	/** Column contentId: the download manager's task id, also the offline play address. */
	public String contentId;
	/** contentId under the names callers read it by. */
	public String taskId;
	public String downloadId;
	public String id;
	public String fileName;

	/** Column vodId. */
	public String vodId;

	/** Column Serializable_str: the DownloadTask written by SerializeUtil.serializeTask. */
	public String taskInfo;
	/** taskInfo as other callers name it. */
	public String taskData;

	/** Column isDownloaded: 1 when the download is complete, 0 while it is queued or running. */
	public int status;
	/** status as other callers read it. */
	public int downloadState;

	/** Column downloadSize: the size as decimal text. */
	public String taskSize;

	/** Column downloadUrl. */
	public String downloadUrl;
	/** downloadUrl as other callers name it. */
	public String url;

	/** Column downlaodDefinition: the chosen bitrate (480, 600, 900...). */
	public int definition;
	/** definition as other callers name it. */
	public int bitrate;

	/** Column download_isauto: 1 for a download started by the automatic downloader. */
	public int batchFlag;

	/** Column time. */
	public String time;
	/** Column playInfo: the play information the download URL was taken from. */
	public String playInfo;
	/** Column urlIsNew. */
	public int urlIsNew;

	/** Live progress; not stored, the download manager keeps it. */
	public int progress;
	public int downloadedSize;
}
