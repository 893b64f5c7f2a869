/*
 * Stores objects of one type as Parcel-marshalled blobs in the data column of a table named by the
 * caller, and reads them back with their _id values. insert writes one blob and returns the new
 * row id. loadAll rebuilds every row into a map from object to id. Both lock on the shared
 * CacheDatabase and close the connection after each call.
 */
package com.huawei.videocloud.adapter.memstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.videocloud.adapter.database.dao.CacheDatabase;
import com.huawei.videocloud.ability.xml.APIBooleanMatcher;
import com.elrotec.framework.plugable.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public final class ObjectTable<T> {
	protected static final Serializer serializer;
	static {
		AnnotationStrategy annotationStrategy = new AnnotationStrategy();
		serializer = new Persister(annotationStrategy, new APIBooleanMatcher());
	}
	public CacheDatabase cache = null;

	public ObjectTable(Context context) {
		cache = CacheDatabase.getInstance(context);
	}

	/**
	 * This is used to load the whole data of a table from database.
	 * 
	 * @param type
	 * @return Map
	 */
	public final Map<T, Long> loadAll(Class<T> type, String tableName) {

		// The map keeps rows in cursor order; an object equal to an earlier one keeps that entry's
		// position but overwrites its id.
		Map<T, Long> retMap = new LinkedHashMap<T, Long>();
		Cursor cursor = null;
		synchronized (cache) {
			SQLiteDatabase database = null;
			try {
				database = cache.getReadableDatabase();
				String selectAllSql = "select * from " + tableName;
				cursor = database.rawQuery(selectAllSql, null);

				// An empty table skips the loop and returns an empty map.
				if (cursor.moveToFirst()) {
					do {

						byte[] bytes = cursor.getBlob(cursor.getColumnIndex("data"));

						if (bytes != null) {
							T object = MemStore.fromBytes(bytes, type);
							if (object == null) {
								Logger.e(tableName, "got object from database is null. ");
								// In a do-while, continue jumps to the moveToNext test, so
								// scanning goes on with the next row.
								continue;
							}
							int id = cursor.getColumnIndex("_id");
							Long idLong = cursor.getLong(id);

							retMap.put(object, idLong);
						}

					} while (cursor.moveToNext());
				}

			} catch (Exception ex) {
				// Any error ends the scan, and the rows read before it are still returned.
				Logger.e(tableName, "got object from database Exception. ");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			}
		}

		Logger.e(tableName, "got object list from database. " + retMap.size());
		return retMap;
	}

	/**
	 * 
	 * This is used to insert the data into database
	 * 
	 * @param tableName
	 * @param object
	 * 
	 * @return the rowId
	 */
	public final Long insert(String tableName, T object) {

		Long rowId = 0L;
		synchronized (cache) {
			SQLiteDatabase database = null;
			try {
				database = cache.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("data", MemStore.toBytes(object));
				// insert yields -1 if the row could not be written.
				rowId = database.insert(tableName, null, values);
			} finally {
				if (database != null) {
					database.close();
				}
			}
		}
		return rowId;

	}
}
