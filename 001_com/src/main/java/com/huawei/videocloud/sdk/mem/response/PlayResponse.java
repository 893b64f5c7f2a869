/*
 * Maps a PlayResp element to its play URL and carries it across Parcels as the base action
 * response part followed by the URL string.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by Play interface.
 */
@Root(name = "PlayResp", strict = false)
public class PlayResponse extends BaseActionResponse implements Parcelable {

    /**
     * The play URL; null when the element is absent.
     */
    @Element(name = "url", required = false)
    private String url;

    /**
     * Returns null when the response had no url element, so callers must check before using it.
     */
    public String getUrl() {
        return url;
    }

    // CHECKSTYLE:OFF
    public static final Creator<PlayResponse> CREATOR = new Creator<PlayResponse>() {
        // CHECKSTYLE:ON
        @Override
        public PlayResponse createFromParcel(final Parcel in) {
            return new PlayResponse(in);
        }

        @Override
        public PlayResponse[] newArray(final int size) {
            return new PlayResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public PlayResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public PlayResponse(final Parcel in) {
        super(in);
        // readString returns null when null was written, so a missing URL is still null after a
        // Parcel round trip.
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }
}
