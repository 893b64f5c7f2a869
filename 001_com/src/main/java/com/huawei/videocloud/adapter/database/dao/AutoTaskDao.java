/*
 * Lazily built process-wide singleton that opens local.db once through LocalDatabaseHelper. It
 * answers whether autotaskdb holds any row for a given vodId.
 */
package com.huawei.videocloud.adapter.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.videocloud.adapter.database.LocalDatabaseHelper;
import com.elrotec.framework.plugable.Logger;

public class AutoTaskDao {

	private static AutoTaskDao instance = null;

	private AutoTaskDao(Context context) {
		// The application context is kept instead of the caller's context, because the singleton
		// outlives any single screen.
		openHelper = new LocalDatabaseHelper(context.getApplicationContext(), "local.db");
		db = openHelper.getWritableDatabase();
	}

	public static AutoTaskDao getInstance(Context context) {
		synchronized (AutoTaskDao.class) {
			if (instance == null) {
				instance = new AutoTaskDao(context);
			}
			return instance;
		}
	}

	private final LocalDatabaseHelper openHelper;
	public final SQLiteDatabase db;

	public final boolean hasAutoTask(String vodId) {
		Cursor cursor = null;
		try {
			cursor = db.query("autotaskdb", null, "vodId= ?",	new String[] { vodId}, null, null,null);
			
			// Any count above zero, including duplicate rows for one vodId, gives true.
			return cursor.getCount() == 0 ? false : true;
		} catch (Exception exception) {
			// Query errors are logged and reported as false, so callers cannot tell a failure from
			// an absent row.
			Logger.e("AutoTaskDBHelper",exception.toString());
			return false;
		}finally{
			if(null!=cursor){
				cursor.close();
			}
		}
	}
}
