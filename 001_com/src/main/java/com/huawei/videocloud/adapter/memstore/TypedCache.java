/*
 * Bundles a type token, an ObjectTable for that type and an empty map from object to row id, so
 * callers can pass them as one holder.
 */
package com.huawei.videocloud.adapter.memstore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TypedCache<T> {
	public Map<T, Long> idMap = null;
	public ObjectTable<T> store = null;
	public Class<T> type = null;

	public TypedCache(Class<T> classOfT, Context context) {
		type = classOfT;
		store = new ObjectTable<T>(context);
		idMap = new HashMap<T, Long>();
	}

}
