package com.huawei.videocloud.adapter.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cache database "cache.db": platform responses (MemTable, see MemStore), parcelled
 * playbills and channels (see ObjectTable), and keyed values such as "PlayBillVersion". One
 * instance per process; users lock on it and close the database after each use.
 */
public final class CacheDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "cache.db";

	/**
	 * Raising this value drops every cached table; it is all fetched again.
	 */
	private static final int DB_VERSION = 1;

	private static final String[] TABLES = { "MemTable", "playbills", "channels", "CacheTable" };

	private static CacheDatabase instance = null;

	private CacheDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized CacheDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS MemTable(queryStr TEXT PRIMARY KEY, time TEXT, responseData BLOB)");
		db.execSQL("CREATE TABLE IF NOT EXISTS playbills(_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB)");
		db.execSQL("CREATE TABLE IF NOT EXISTS channels(_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CacheTable(key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	/**
	 * Deletes every row of a cache table. tableName must be one of this database's tables.
	 */
	public void clearTable(String tableName) {
		synchronized (this) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.delete(tableName, null, null);
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Deletes a keyed value.
	 */
	public void remove(String key) {
		synchronized (this) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.delete("CacheTable", "key = ?", new String[] { key });
			} finally {
				db.close();
			}
		}
	}
}
