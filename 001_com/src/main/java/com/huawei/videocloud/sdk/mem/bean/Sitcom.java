package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A reference from an episode to the series (father VOD) it belongs to.
 */
@Root(name = "sitcom", strict = false)
public class Sitcom implements Parcelable, Serializable {

    private static final long serialVersionUID = 2839502734926170213L;

    /**
     * Mandatory. Id of the series VOD.
     */
    @Element(name = "vodid", required = true)
    private String vodid;

    /**
     * Optional. Name of the series VOD.
     */
    @Element(name = "name", required = false)
    private String name;

    public Sitcom() {
    }

    public String getVodid() {
        return vodid;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads in the order writeToParcel writes: vodid, then name.
     */
    public Sitcom(Parcel in) {
        vodid = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vodid);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Sitcom> CREATOR = new Parcelable.Creator<Sitcom>() {
        @Override
        public Sitcom[] newArray(int size) {
            return new Sitcom[size];
        }

        @Override
        public Sitcom createFromParcel(Parcel source) {
            return new Sitcom(source);
        }
    };
}
