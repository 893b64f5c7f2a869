package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Root;

/**
 * A network recording task, carried by a Playable. The client reads none of its contents; unknown
 * elements are skipped.
 */
@Root(name = "pvrTask", strict = false)
public class PvrTask implements Parcelable {

    public PvrTask() {
    }

    public PvrTask(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<PvrTask> CREATOR = new Parcelable.Creator<PvrTask>() {
        @Override
        public PvrTask[] newArray(int size) {
            return new PvrTask[size];
        }

        @Override
        public PvrTask createFromParcel(Parcel source) {
            return new PvrTask(source);
        }
    };
}
