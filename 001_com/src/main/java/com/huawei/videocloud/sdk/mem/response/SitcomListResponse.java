/*
 * Maps a SitcomListResp element onto a list of Vod beans and carries it across Parcels as the base
 * action response part followed by the list. The list is optional in the XML and starts empty, so
 * the getter returns an empty list, not null, after parsing a response without it.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by SitcomList interface: the episodes of a series.
 */
@Root(name = "SitcomListResp", strict = false)
public class SitcomListResponse extends BaseActionResponse implements Parcelable {

    /**
     * Empty, not null, when the element is absent.
     */
    @ElementList(name = "vodlist", required = false)
    private List<Vod> vodList = new ArrayList<Vod>();

    /**
     * Returns the field itself, so changes made by a caller alter this response.
     */
    public List<Vod> getVodList() {
        return vodList;
    }

    // CHECKSTYLE:OFF
    public static final Creator<SitcomListResponse> CREATOR = new Creator<SitcomListResponse>() {
        // CHECKSTYLE:ON
        @Override
        public SitcomListResponse createFromParcel(final Parcel in) {
            return new SitcomListResponse(in);
        }

        @Override
        public SitcomListResponse[] newArray(final int size) {
            return new SitcomListResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public SitcomListResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public SitcomListResponse(final Parcel in) {
        super(in);
        // readArrayList makes a new list through the Vod class loader, replacing the empty initial
        // one; a null list that was written reads back as null.
        vodList = in.readArrayList(Vod.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the base part to match the Parcel constructor's read order.
        dest.writeList(vodList);
    }
}
