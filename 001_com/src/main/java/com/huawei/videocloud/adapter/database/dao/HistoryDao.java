/*
 * Reads and deletes rows of the history table in local.db, each filtered to the current user, who
 * is "guest" when the session has no user id. A synchronized lazy singleton holds one writable
 * database opened at construction. Row readers turn cursor columns into HistoryEntity objects by
 * fixed index, so they depend on the column order LocalDatabaseHelper creates. On errors the
 * methods log and return null or false instead of throwing.
 */
package com.huawei.videocloud.adapter.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.database.LocalDatabaseHelper;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {

	private static HistoryDao instance = null;
	
	private HistoryDao(Context context) {
		openHelper = new LocalDatabaseHelper(context, "local.db");
		database = openHelper.getWritableDatabase();
	}

	public static HistoryDao getInstance(Context context) {
		synchronized (HistoryDao.class) {
			if (instance == null) {
				// The application context is passed on, so the singleton holds no reference to an
				// Activity.
				instance = new HistoryDao(context.getApplicationContext());
			}
			return instance;
		}
	}

	private final LocalDatabaseHelper openHelper;
	public final SQLiteDatabase database;

	/**
	 * uniqueColumnName is placed straight into the WHERE clause, so it must be an existing history
	 * column such as vodid or contentid; only ContentId and the user id are bound as arguments.
	 */
	public final boolean hasHistory(String ContentId, String uniqueColumnName) {
		Cursor cursor = null;
		try {
			String userid = getUserId();
			cursor = database.query("history", null, uniqueColumnName + "= ? and userid=?",
					new String[] { ContentId, userid }, null, null, null);

			return cursor.getCount() == 0 ? false : true;
		} catch (Exception exception) {
			Logger.e("DatabaseHelper",exception.toString());
			return false;
		}finally{
			if(null!=cursor){
				cursor.close();
			}
		}
	}
	public static String getUserId(){
		// TextUtils.isEmpty treats null and "" alike, so both map to "guest" and rows stored while
		// logged out are grouped under that id.
		String userid = TextUtils.isEmpty(SessionService.getInstance().getSession().getUserIdValue())?"guest":SessionService.getInstance().getSession().getUserIdValue();
		return userid;
	}

	public final void removeHistory(String ContentId, String uniqueColumnName) {
		try {
			String userid = getUserId();
			// Deletes every matching row for the current user, not just one; failures are logged
			// and swallowed.
			database.delete("history", uniqueColumnName + "=? and userid=?", new String[] {
					ContentId,userid });
		} catch (Exception exception) {
			Logger.e("DatabaseHelper",exception.toString());
		}
	}

	/**
	 * Returns null both when no row matches and when the query fails. When several rows match, all
	 * are read but only the first in query order is returned, and the query sets no order.
	 */
	public final HistoryEntity getHistoryByVodId(String vodId) {
		Cursor cursor = null;
		try {
			String userid = getUserId();
			cursor = database.query("history", null, "vodid= ? and userid=?",
					new String[] { vodId,userid}, null, null, null);
			final List<HistoryEntity> arrayList = new ArrayList<HistoryEntity>();
			if (cursor.getCount() == 0)
				return null;
			while (cursor.moveToNext()) {
				final HistoryEntity entity = new HistoryEntity();
				// Index 0, the id primary key, is skipped; indices 1 to 9 follow the history
				// table's column order.
				entity.vodId = cursor.getString(1);
				entity.serializableStr = cursor.getString(2);
				entity.contentId = cursor.getString(3);
				entity.fatherId = cursor.getString(4);
				entity.progressTime = cursor.getString(5);
				entity.bookmarkType = cursor.getString(6);
				entity.hasLogin = cursor.getString(7);
				entity.userId = cursor.getString(8);
				entity.hasDelete = cursor.getString(9);
				// Called after all string fields are set, before the entity is stored.
				entity.fillAliases();
				arrayList.add(entity);
			}
			return arrayList.get(0);
		} catch (Exception exception) {
			Logger.e("DatabaseHelper",exception.toString());
			return null;
		}finally{
			if(null!=cursor){
				cursor.close();
			}
		}
	}

	/**
	 * getHistoryByVodId under the name some callers use.
	 */
	public final HistoryEntity queryByVodId(String vodId) {
		return getHistoryByVodId(vodId);
	}

	/**
	 * Works like getHistoryByVodId but filters on contentid, returning the first match, or null
	 * when there is none or the query fails.
	 */
	public final HistoryEntity getHistoryByContentId(String contentid) {
		Cursor cursor = null;
		try {
			String userid = getUserId();
			cursor = database.query("history", null, "contentid= ? and userid=?",
					new String[] { contentid, userid }, null, null, null);
			final List<HistoryEntity> arrayList = new ArrayList<HistoryEntity>();
			if (cursor.getCount() == 0)
				return null;
			while (cursor.moveToNext()) {
				final HistoryEntity entity = new HistoryEntity();
				entity.vodId = cursor.getString(1);
				entity.serializableStr = cursor.getString(2);
				entity.contentId = cursor.getString(3);
				entity.fatherId = cursor.getString(4);
				entity.progressTime = cursor.getString(5);
				entity.bookmarkType = cursor.getString(6);
				entity.hasLogin = cursor.getString(7);
				entity.userId = cursor.getString(8);
				entity.hasDelete = cursor.getString(9);
				entity.fillAliases();
				arrayList.add(entity);
			}
			return arrayList.get(0);
		} catch (Exception exception) {
			Logger.e("DatabaseHelper",exception.toString());
			return null;
		}finally{
			if(null!=cursor){
				cursor.close();
			}
		}
	}

	/**
	 * Returns the current user's rows newest first by id, capped at 100. The list is empty when
	 * there are none and null on a query error.
	 */
	public final List<HistoryEntity> getHistoryList() {
		Cursor cursor = null;
		try {
			String userid = getUserId();
			final List<HistoryEntity> arrayList = new ArrayList<HistoryEntity>();
			cursor = database.query("history", null, "userid= ?", new String[] { userid },
					null, null, "id desc");
			// The counter is decremented before each row is read: rows 1 to 100 leave it at 99
			// down to 0, and the 101st makes it -1 and ends the loop.
			int time = 100;
			while (cursor.moveToNext()) {
				time--;
				if(time < 0)
					break;
				final HistoryEntity entity = new HistoryEntity();
				entity.vodId = cursor.getString(1);
				entity.serializableStr = cursor.getString(2);
				entity.contentId = cursor.getString(3);
				entity.fatherId = cursor.getString(4);
				entity.progressTime = cursor.getString(5);
				entity.bookmarkType = cursor.getString(6);
				entity.hasLogin = cursor.getString(7);
				entity.userId = cursor.getString(8);
				entity.hasDelete = cursor.getString(9);
				entity.fillAliases();
				arrayList.add(entity);
			}

			return arrayList;
		} catch (Exception exception) {
			Logger.e("DatabaseHelper",exception.toString());
			return null;
		}finally{
			if(null!=cursor){
				cursor.close();
			}
		}
	}
}
