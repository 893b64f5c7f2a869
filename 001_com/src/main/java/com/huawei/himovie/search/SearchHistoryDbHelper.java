/*
 * Opens VideoCloud.db at version 1, creating a table of unique search words, and reads every
 * stored word back as a list.
 */
package com.huawei.himovie.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryDbHelper extends SQLiteOpenHelper {
    public SearchHistoryDbHelper(Context context) {
        super(context, "VideoCloud.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // word is NOT NULL and UNIQUE, so inserting a duplicate or null word violates a
        // constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS RecentSearchHistory (id integer primary key autoincrement, word varchar(50) NOT NULL UNIQUE);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final List<String> getRecentSearches() {
        List<String> history = new ArrayList<>();
        // The database is opened and closed on each call, and the cursor is closed first in the
        // finally block.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("RecentSearchHistory", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                history.add(cursor.getString(cursor.getColumnIndex("word")));
            }
        } finally {
            cursor.close();
            db.close();
        }
        // Reverses the order in which the cursor yielded rows; for example, rows a, b, c give [c,
        // b, a], and an empty table gives an empty list.
        Collections.reverse(history);
        return history;
    }
}
