/*
 * Exposes the shared CacheDatabase instance for a context through one public field.
 */
package com.huawei.videocloud.adapter.memstore;

import android.content.Context;

import com.huawei.videocloud.adapter.database.dao.CacheDatabase;

public final class CacheStoreHolder {
	public CacheDatabase cache = null;

	public CacheStoreHolder(Context context) {
		cache = CacheDatabase.getInstance(context);
	}

}
