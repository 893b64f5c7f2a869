/*
 * Carries one download's metadata as twelve string fields, built either from a semicolon-separated
 * line or from an Android Parcel. UrlSheet creates instances from a line and copies their
 * package-private fields into maps.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title : Media.
 * <p>
 * Description : Media data
 */
public class Media implements Parcelable {

    /**
     * All twelve fields are package-private, so UrlSheet.toMapList reads them directly; any field
     * left unset stays null.
     */
    String name;

    String type;

    String url;

    String post;

    String title;

    String rentperiod;

    String vodid;

    String isGone;

    String fatherVodid;

    String fatherVodname;

    String startOfftime;

    String offtime;

    /**
     * Android's Parcelable contract looks up this CREATOR to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public Media() {

    }

    /**
     * Reads all twelve fields, in the order writeToParcel writes them.
     */
    public Media(Parcel in) {
        name = in.readString();
        type = in.readString();
        url = in.readString();
        post = in.readString();
        title = in.readString();
        rentperiod = in.readString();
        vodid = in.readString();
        isGone = in.readString();
        fatherVodid = in.readString();
        fatherVodname = in.readString();
        startOfftime = in.readString();
        offtime = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a field means changing both this method and the Parcel constructor,
        // or values land in the wrong fields.
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(post);
        dest.writeString(title);
        dest.writeString(rentperiod);
        dest.writeString(vodid);
        dest.writeString(isGone);
        dest.writeString(fatherVodid);
        dest.writeString(fatherVodname);
        dest.writeString(startOfftime);
        dest.writeString(offtime);
    }

    /**
     * Fields are taken by position: missing ones stay null and extra ones are ignored.
     * String.split drops trailing empty fields, so "a;b;c;;" sets only name a, type b and url c.
     */
    public Media(String line) {
        // Fields are separated by semicolons.
        String[] params = line.split(";");

        // Add the parameters where they belong.
        if (params.length > 0) {
            name = params[0];
        }
        if (params.length > 1) {
            type = params[1];
        }
        if (params.length > 2) {
            url = params[2];
        }
        if (params.length > 3) {
            post = params[3];
        }
        if (params.length > 4) {
            title = params[4];
        }
        if (params.length > 5) {
            rentperiod = params[5];
        }
        if (params.length > 6) {
            vodid = params[6];
        }
        if (params.length > 7) {
            isGone = params[7];
        }
        if (params.length > 8) {
            fatherVodid = params[8];
        }
        if (params.length > 9) {
            fatherVodname = params[9];
        }
        if (params.length > 10) {
            startOfftime = params[10];
        }
        if (params.length > 11) {
            offtime = params[11];
        }
    }

}
