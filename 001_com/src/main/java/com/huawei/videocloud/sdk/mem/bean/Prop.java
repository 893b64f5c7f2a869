package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Tells the server which parts of a returned object to leave out: for the object named by name,
 * the comma-separated fields in exclude.
 */
@Root(name = "property")
public class Prop implements Parcelable {

    @Element(name = "name", required = true)
    private String name;

    @Element(name = "exclude", required = false)
    private String exclude;

    public Prop() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    /**
     * Reads in the order writeToParcel writes: name, then exclude.
     */
    public Prop(Parcel in) {
        name = in.readString();
        exclude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(exclude);
    }

    public static final Parcelable.Creator<Prop> CREATOR = new Parcelable.Creator<Prop>() {
        @Override
        public Prop[] newArray(int size) {
            return new Prop[size];
        }

        @Override
        public Prop createFromParcel(Parcel source) {
            return new Prop(source);
        }
    };
}
