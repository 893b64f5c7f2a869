/*
 * Carries a program's director and actor text from the XML parser, which fills the two fields,
 * through Android parcels, which copy them as two strings in a fixed order. Either field stays
 * null when its element is absent, and writeString and readString carry null through.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The cast of a program as display text: names joined with commas.
 */
@Root(name = "cast", strict = false)
public class Cast implements Parcelable, Serializable {

    private static final long serialVersionUID = -1296470285173508861L;

    /**
     * Optional. Director names.
     */
    @Element(name = "director", required = false)
    private String director;

    /**
     * Optional. Actor names.
     */
    @Element(name = "actor", required = false)
    private String actor;

    public Cast() {
    }

    public String getDirector() {
        return director;
    }

    public String getActor() {
        return actor;
    }

    /**
     * Reads in the order writeToParcel writes: director, then actor.
     */
    public Cast(Parcel in) {
        director = in.readString();
        actor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; swapping these lines would read the actor
        // into director.
        dest.writeString(director);
        dest.writeString(actor);
    }

    /**
     * Android finds this creator by its name when a Cast is unparcelled.
     */
    public static final Parcelable.Creator<Cast> CREATOR = new Parcelable.Creator<Cast>() {
        @Override
        public Cast[] newArray(int size) {
            return new Cast[size];
        }

        @Override
        public Cast createFromParcel(Parcel source) {
            return new Cast(source);
        }
    };
}
