/*
 * Parcelable carrier for a mute flag and a volume level: writeToParcel writes the flag as a boxed
 * Boolean and then the int, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEVolume implements Parcelable {
    public boolean mute;

    public int volume;
    public static final Parcelable.Creator<PEVolume> CREATOR = new Parcelable.Creator() {
        @Override
        public PEVolume[] newArray(int size) {
            return new PEVolume[size];
        }

        @Override
        public PEVolume createFromParcel(Parcel in) {
            return new PEVolume(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public PEVolume() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; swapping the reads would misparse
     * the volume.
     */
    public PEVolume(Parcel in) {
        this.mute = ((Boolean) in.readValue(Boolean.class.getClassLoader())).booleanValue();
        this.volume = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(Boolean.valueOf(this.mute));
        out.writeInt(this.volume);
    }
}
