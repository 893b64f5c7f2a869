package com.huawei.videocloud.adapter.database.entity;

/**
 * One row of the local watch history (table "history" of local.db). Callers read some columns
 * under more than one name; HistoryDao fills those names through fillAliases().
 */
public final class HistoryEntity {
	/** Column vodid: the VOD, or the series, that was watched. */
	public String vodId;
	/** Column Serializable_str: the ComboBookmark written by SerializeUtil.serializeBookmark. */
	public String serializableStr;
	/** Column contentid: the content the bookmark is for. */
	public String contentId;
	/** Column fatherid: the series of an episode. */
	public String fatherId;
	/** Column progress_time: the play position in milliseconds. */
	public String progressTime;
	/** Column bookmark_type. */
	public String bookmarkType;
	/** Column has_login: "1" when the entry is also kept as a bookmark on the platform. */
	public String hasLogin = "0";
	/** Column userid. */
	public String userId;
	/** Column has_delete: "1" when the user deleted the entry. */
	public String hasDelete = "0";

	/** serializableStr under the names callers read it by. */
	public String bookmarkData;
	public String bookmarkJson;
	public String serializedBookmark;
	/** hasDelete as callers read it. */
	public String deleteFlag;
	/** progressTime as callers read it. */
	public String playTime;
	/** hasLogin as callers read it. */
	public String syncFlag;
	/** fatherId as callers read it: the father VOD id sent with a bookmark. */
	public String subContentId;
	public String contentType;

	/**
	 * Copies the column fields to the names callers read them by.
	 */
	public void fillAliases() {
		bookmarkData = serializableStr;
		bookmarkJson = serializableStr;
		serializedBookmark = serializableStr;
		deleteFlag = hasDelete;
		playTime = progressTime;
		syncFlag = hasLogin;
		subContentId = fatherId;
		contentType = fatherId;
	}
}
