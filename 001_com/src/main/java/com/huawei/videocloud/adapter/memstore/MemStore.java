/*
 * Caches responses in the MemTable SQLite table, keyed by the Base64 text of the request's Parcel
 * bytes. save stores a response as Parcel bytes together with the current timestamp. load rebuilds
 * it, and for temporary-type requests accepts only entries saved within the last 15 minutes. Both
 * lock on the shared CacheDatabase and close the connection when done. ObjectTable reuses the
 * static byte helpers.
 */
package com.huawei.videocloud.adapter.memstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.util.Base64;

import com.huawei.videocloud.adapter.database.dao.CacheDatabase;
import com.huawei.videocloud.ability.util.DateCalendarUtils;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.elrotec.framework.plugable.Logger;

import java.util.Date;

public final class MemStore<R> {
	CacheDatabase database = null;

	public MemStore(Context context) {
		database = CacheDatabase.getInstance(context);
	}

	public final R load(Object queryStr, Class<R> classOfR) {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		synchronized (database) {
			try {
				db = database.getReadableDatabase();

				// queryStr must be a BaseRequest, or the cast throws ClassCastException; the same
				// object also serves as the lookup key.
				BaseRequest request = ((BaseRequest) queryStr);
				// The cutoff is now minus 900,000 ms (15 × 60 × 1000), and only rows whose time is
				// later than the cutoff match.
				if (CacheType.CACHE_TEMP.equals(request.getBufferCacheType())) {
					// temporary entries are only valid for 15 minutes
					String timeNow = DateCalendarUtils.formatStandard(new Date(
							System.currentTimeMillis() - 15 * 60 * 1000));
					cursor = db.query(
							"MemTable",
							null,
							"queryStr = ? and time > ?",
							new String[] {
									Base64.encodeToString(toBytes(queryStr), 0),
									timeNow }, null, null, null);
				} else {
					cursor = db
							.query("MemTable",
									null,
									"queryStr = ?",
									new String[] { Base64
											.encodeToString(
													toBytes(queryStr), 0) },
									null, null, null);

					Logger.d("MemStore", "CACHE_PERM" + "queryStr = ?");
				}

				// Only the first matching row is read; no match or a null blob yields null.
				if (cursor.moveToFirst()) {
					int responseDataColumn = cursor
							.getColumnIndex("responseData");

					byte[] bytes = cursor.getBlob(responseDataColumn);

					if (bytes == null) {
						return null;
					}

					R object = fromBytes(bytes, classOfR);

					return object;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return null;
	}

	public final long save(Object queryStr, R object) {
		SQLiteDatabase db = null;
		long rowId = 0;
		synchronized (database) {
			try {
				db = database.getWritableDatabase();
				ContentValues values = new ContentValues();

				String queryKey = Base64.encodeToString(toBytes(queryStr), 0);

				values.put("time",
						DateCalendarUtils.formatStandard(new Date()));
				values.put("queryStr", queryKey);
				values.put("responseData", toBytes(object));

				// replace runs SQLite INSERT OR REPLACE, so a row that conflicts on a unique
				// column is overwritten instead of rejected; it returns -1 on failure.
				rowId = db.replace("MemTable", null, values);
				return rowId;
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public static byte[] toBytes(Object object) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeValue(object);
			return parcel.marshall();
		} finally {
			parcel.recycle();
		}
	}

	public static <R> R fromBytes(byte[] bytes, Class<R> classOfR) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			// unmarshall leaves the position at the end of the data, so the parcel must be rewound
			// before reading.
			parcel.setDataPosition(0);
			@SuppressWarnings("unchecked")
			R result = (R) parcel.readValue(classOfR.getClassLoader());
			return result;
		} finally {
			parcel.recycle();
		}
	}
}
