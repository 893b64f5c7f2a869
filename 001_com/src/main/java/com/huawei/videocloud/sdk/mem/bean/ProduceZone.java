package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A production zone (country or region) with the code shown instead of its id.
 */
@Root(name = "producezone", strict = false)
public class ProduceZone implements Parcelable {

    /**
     * Mandatory. Zone identifier, as in Vod.getProduceZone.
     */
    @Element(name = "id", required = true)
    private String id;

    /**
     * Optional. Zone code, e.g. an ISO country code.
     */
    @Element(name = "code", required = false)
    private String code;

    public ProduceZone() {
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * Reads in the order writeToParcel writes: id, then code.
     */
    public ProduceZone(Parcel in) {
        id = in.readString();
        code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
    }

    public static final Parcelable.Creator<ProduceZone> CREATOR = new Parcelable.Creator<ProduceZone>() {
        @Override
        public ProduceZone[] newArray(int size) {
            return new ProduceZone[size];
        }

        @Override
        public ProduceZone createFromParcel(Parcel source) {
            return new ProduceZone(source);
        }
    };
}
