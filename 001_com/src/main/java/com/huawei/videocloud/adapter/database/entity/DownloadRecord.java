package com.huawei.videocloud.adapter.database.entity;

/**
 * One download (table "taskdb" of local.db), kept by DownloadDbHelper.
 */
public final class DownloadRecord {
	/** Column contentId: the download manager's task id, also the offline play address. */
	public String contentId;

	/** Column vodId. */
	public String vodId;

	/** Column Serializable_str: the DownloadTask written by SerializeUtil.serializeTask. */
	public String taskInfo;

	/** Column isDownloaded: 1 when the download is complete, 0 while it is queued or running. */
	public int status;

	/** Column downloadSize: the size as decimal text. */
	public String taskSize;

	/** Column downloadUrl. */
	public String downloadUrl;

	/** Column downlaodDefinition: the chosen bitrate (480, 600, 900...). */
	public int definition;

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
