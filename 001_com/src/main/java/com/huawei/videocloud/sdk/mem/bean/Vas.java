package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * A value-added service returned with content details. The client reads none of its contents;
 * unknown elements are skipped.
 */
@Root(name = "vas", strict = false)
public class Vas implements Parcelable {

    public Vas() {
    }

    public Vas(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Vas> CREATOR = new Parcelable.Creator<Vas>() {
        @Override
        public Vas[] newArray(int size) {
            return new Vas[size];
        }

        @Override
        public Vas createFromParcel(Parcel source) {
            return new Vas(source);
        }
    };
}
