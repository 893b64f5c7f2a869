/*
 * Stands for a device's conditional-access data as an empty Parcelable that moves no fields, so a
 * parcelled instance comes back as a fresh empty object.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * Conditional-access information of a device. The client reads none of its contents; unknown
 * elements are skipped.
 */
@Root(name = "caDeviceInfo", strict = false)
public class CaDeviceInfo implements Parcelable {

    public CaDeviceInfo() {
    }

    /**
     * Reads nothing, to match writeToParcel, which writes nothing; a new field must be added to
     * both in the same order.
     */
    public CaDeviceInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android looks this up by the name CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<CaDeviceInfo> CREATOR = new Parcelable.Creator<CaDeviceInfo>() {
        @Override
        public CaDeviceInfo[] newArray(int size) {
            return new CaDeviceInfo[size];
        }

        @Override
        public CaDeviceInfo createFromParcel(Parcel source) {
            return new CaDeviceInfo(source);
        }
    };
}
