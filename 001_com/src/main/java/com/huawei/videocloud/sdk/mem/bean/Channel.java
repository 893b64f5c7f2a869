/*
 * Describes a live channel read from XML, with its id, display name and PLTV window, and copies
 * the three values through Android parcels. Parcelling writes the two strings and then the int,
 * and the Parcel constructor reads them back in that same order. When pltvlength is missing from
 * the XML, pltvLength stays at the int default of 0.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A live channel.
 */
@Root(name = "channel", strict = false)
public class Channel implements Parcelable, Serializable {

    private static final long serialVersionUID = 7461290355828179630L;

    /**
     * Mandatory. Channel identifier.
     */
    @Element(name = "id", required = true)
    private String id;

    @Element(name = "name", required = false)
    private String name;

    /**
     * Optional. How far back the channel can be paused and rewound (PLTV), in seconds.
     */
    @Element(name = "pltvlength", required = false)
    private int pltvLength;

    public Channel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPltvLength() {
        return pltvLength;
    }

    /**
     * Reads in the order writeToParcel writes: id, name, then PLTV length.
     */
    public Channel(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The int is read after both strings; reading it earlier would misalign every later value
        // in the stream.
        pltvLength = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Keep this in step with the Parcel constructor; a field added here must be read there at
        // the same position.
        dest.writeInt(pltvLength);
    }

    /**
     * Android reaches this through the CREATOR name when unparcelling, for example from
     * readParcelable.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }

        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }
    };
}
