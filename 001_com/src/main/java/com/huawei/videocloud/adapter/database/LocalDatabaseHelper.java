/*
 * Creates the local SQLite schema of four tables: playback history, download history, download
 * tasks and auto-download ids. On a version change it rebuilds only the task table. DAOs open the
 * file through this helper by name and read rows by column position, so the column order here is
 * part of their contract.
 */
package com.huawei.videocloud.adapter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LocalDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
	 * file is opened.
	 */
	static final int DB_VERSION = 3;

	public LocalDatabaseHelper(Context context, String name) {
		super(context, name, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

		// HistoryDao reads history rows by index: 1 is vodid through 9 is has_delete, with id at 0
		// skipped. Inserting or reordering columns here shifts every one of those reads.
		String execSQL = "CREATE TABLE IF NOT EXISTS history("
				+ "id INTEGER PRIMARY KEY,"
				+ "vodid INTEGER,"
				+ "Serializable_str TEXT,"
				+ "contentid TEXT,"
				+ "fatherid TEXT,"
				+ "progress_time TEXT,"
				+ "bookmark_type TEXT,"
				+ "has_login TEXT," 
				+ "userid TEXT,"
				+ "has_delete TEXT" + ")";

		db.execSQL(execSQL);
		execSQL = "CREATE TABLE IF NOT EXISTS downloadHistory("
				+ "id INTEGER PRIMARY KEY,"
				+ "vodid TEXT," + "contentid TEXT,"
				+ "isdownload INTEGER" + ")";
		db.execSQL(execSQL);

		db.execSQL("CREATE TABLE IF NOT EXISTS taskdb(id INTEGER PRIMARY KEY,"
				+ "vodId TEXT,"+ "contentId TEXT,"
				+ "Serializable_str TEXT,"
				+ "isDownloaded INTEGER,"
				+ "downloadSize TEXT,"
				+ "downloadUrl TEXT,"
				+ "downlaodDefinition INTEGER,"
				+ "download_isauto INTEGER,"
				+ "userId TEXT,"
				+ "download_issd TEXT,"
				+ "time TEXT,"
				+ "playInfo TEXT,"
				+ "urlIsNew INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS autotaskdb(id INTEGER PRIMARY KEY,"
				+ "vodId TEXT)");

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVision, int newVision) {
		// Only taskdb is dropped, so its rows are lost on upgrade. The other tables survive
		// because CREATE TABLE IF NOT EXISTS skips them, which also means column changes to them
		// never reach existing databases.
		db.execSQL("DROP TABLE IF EXISTS taskdb");
		onCreate(db);
	}
}
