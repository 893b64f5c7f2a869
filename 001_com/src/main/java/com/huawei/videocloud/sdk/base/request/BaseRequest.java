/*
 * The base for all MEM requests, carrying the cache mode a client wants applied. It parcels only
 * that mode. Subclasses that add fields must write them after super.writeToParcel and read them
 * after super(source), in the same order.
 */
package com.huawei.videocloud.sdk.base.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.bean.CacheType;

public class BaseRequest implements Parcelable {

	/**
	 * Defaults to CACHE_PERM, so a request that never calls setBufferCacheType asks for the
	 * permanent cache.
	 */
	protected CacheType memCacheType = CacheType.CACHE_PERM;	// 如果客户端要对Mem请求进行控制

	public BaseRequest() {

	}

	// 组装自己的字符串，自己控制格式
	public String envelopSelf() {
		return null;
	}

	// 用Envelop自解析，还是BaseRequest统一解析
	public boolean isSelfParse() {
		return false;
	}

	public CacheType getBufferCacheType() {
		return memCacheType;
	}

	public void setBufferCacheType (CacheType cacheType) {
		this.memCacheType = cacheType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records the value's type along with the value, so readValue can restore it,
		// including null.
		dest.writeValue(memCacheType);
	}

	public BaseRequest (Parcel source) {
		// Uses CacheType's class loader so the enum class can be resolved while unparcelling.
		memCacheType = (CacheType) source.readValue(CacheType.class.getClassLoader());
	}

	/**
	 * Always creates a plain BaseRequest, so subclass fields are not restored through this
	 * creator.
	 */
	public static final Parcelable.Creator<BaseRequest> CREATOR
			= new Parcelable.Creator<BaseRequest>() {
		public final BaseRequest[] newArray(int size) {
			return new BaseRequest[size];
		}

		public final BaseRequest createFromParcel(Parcel source) {
			return new BaseRequest(source);
		}
	};
}
