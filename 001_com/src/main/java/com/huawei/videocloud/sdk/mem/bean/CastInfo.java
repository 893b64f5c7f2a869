package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One person of the cast with the role played.
 */
@Root(name = "castInfo", strict = false)
public class CastInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 6021844153095123781L;

    /**
     * Mandatory. Name of the person.
     */
    @Element(name = "castName", required = true)
    private String castName;

    /**
     * Mandatory. Role of the person: "0" actor, "1" director.
     */
    @Element(name = "roleType", required = true)
    private String roleType;

    public CastInfo() {
    }

    public String getCastName() {
        return castName;
    }

    public String getRoleType() {
        return roleType;
    }

    /**
     * Reads in the order writeToParcel writes: name, then role type.
     */
    public CastInfo(Parcel in) {
        castName = in.readString();
        roleType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(castName);
        dest.writeString(roleType);
    }

    public static final Parcelable.Creator<CastInfo> CREATOR = new Parcelable.Creator<CastInfo>() {
        @Override
        public CastInfo[] newArray(int size) {
            return new CastInfo[size];
        }

        @Override
        public CastInfo createFromParcel(Parcel source) {
            return new CastInfo(source);
        }
    };
}
