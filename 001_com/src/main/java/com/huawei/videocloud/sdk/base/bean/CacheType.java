/*
 * A Parcelable enum that selects how a request's result is cached. It is written to a Parcel by
 * its ordinal, and read back by indexing values() with that ordinal.
 */
package com.huawei.videocloud.sdk.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public enum CacheType implements Parcelable {
    CACHE_NONE(0),// do not use cache
    CACHE_TEMP(1),// use temp cache
    CACHE_PERM(2);// use perm cache

    private int nCacheType;

    CacheType(int nCacheType) {
        this.nCacheType = nCacheType;
    }
    /**
     * Returns the code given in the constructor. Parcelling uses ordinal() instead; the two match
     * only while the constants stay in the order 0, 1, 2.
     */
    public final int getCacheType() {
        return nCacheType;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public final static Creator<CacheType> CREATOR = new Creator<CacheType>() {
        @Override
        public final CacheType[] newArray(int size) {
            return new CacheType[size];
        }

        @Override
        public final CacheType createFromParcel(Parcel source) {
            // An int outside 0..2 throws ArrayIndexOutOfBoundsException. Reordering or inserting
            // constants changes which value an already-written parcel maps to.
            return CacheType.values()[source.readInt()];
        }
    };
}
