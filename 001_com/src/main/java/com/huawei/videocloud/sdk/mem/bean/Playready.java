/*
 * Carries two URL strings read from a Playready XML element, where unknown elements are ignored
 * and either URL may be absent, and passes them between components as a Parcelable.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Playready", strict = false)
public class Playready implements Parcelable {

    @Element(required = false)
    public String LA_Url;

    @Element(required = false)
    public String LUI_Url;

    public String getLA_Url() {
        return LA_Url;
    }

    public void setLA_Url(String LA_Url) {
        this.LA_Url = LA_Url;
    }

    public String getLUI_Url() {
        return LUI_Url;
    }

    public void setLUI_Url(String LUI_Url) {
        this.LUI_Url = LUI_Url;
    }

    public Playready(){
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; changing the order on one
     * side only would swap the URLs.
     */
    public Playready(Parcel in) {
        this.LA_Url = in.readString();
        this.LUI_Url = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.LA_Url);
        out.writeString(this.LUI_Url);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild instances through the Parcel constructor and to allocate typed
     * arrays.
     */
    public static final Creator<Playready> CREATOR = new Creator() {
        public Playready createFromParcel(Parcel in) {
            return new Playready(in);
        }

        public Playready[] newArray(int size) {
            return new Playready[size];
        }
    };
}
