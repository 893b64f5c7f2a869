package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A play position the server keeps for the user: where a VOD (or an episode) was left.
 */
@Root(name = "bookmark", strict = false)
public class Bookmark implements Parcelable, Serializable {

    private static final long serialVersionUID = -3405170294618837302L;

    /**
     * Mandatory. Id of the bookmarked content (the VOD or episode).
     */
    @Element(name = "id", required = true)
    private String bookmarkId;

    /**
     * Optional. Id of the series an episode belongs to; "-1" when there is none.
     */
    @Element(name = "fathervodid", required = false)
    private String fatherVodId;

    /**
     * Mandatory. Play position in seconds.
     */
    @Element(name = "time", required = true)
    private int time;

    /**
     * Optional. When the bookmark was last written, "yyyyMMddHHmmss".
     */
    @Element(name = "updatetime", required = false)
    private String updateTime;

    public Bookmark() {
    }

    public String getBookmarkId() {
        return bookmarkId;
    }

    public String getBookmarkFatherVodId() {
        return fatherVodId;
    }

    public int getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Bookmark(Parcel in) {
        bookmarkId = in.readString();
        fatherVodId = in.readString();
        time = in.readInt();
        updateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookmarkId);
        dest.writeString(fatherVodId);
        dest.writeInt(time);
        dest.writeString(updateTime);
    }

    public static final Parcelable.Creator<Bookmark> CREATOR = new Parcelable.Creator<Bookmark>() {
        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }

        @Override
        public Bookmark createFromParcel(Parcel source) {
            return new Bookmark(source);
        }
    };
}
