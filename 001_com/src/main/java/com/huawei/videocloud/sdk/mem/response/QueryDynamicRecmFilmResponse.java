/*
 * Maps a QueryDynamicRecmFilmResp element onto a count and a list of recommended Vod beans, and
 * carries both across Parcels. Parsing is non-strict and both elements are optional, so a missing
 * count reads as 0 and a missing list stays empty. The Parcel form is the base part, the count,
 * then the list, and the Parcel constructor reads them in that order.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by QueryDynamicRecmFilm interface.
 */
@Root(name = "QueryDynamicRecmFilmResp", strict = false)
public class QueryDynamicRecmFilmResponse extends BaseActionResponse implements Parcelable {

    /**
     * Total number of recommended VODs.
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;

    /**
     * Empty, not null, when the element is absent.
     */
    @ElementList(name = "vodlist", required = false)
    private List<Vod> recmContentlist = new ArrayList<Vod>();

    /**
     * Returns the parsed counttotal, or 0 when it was absent. Nothing here ties it to the size of
     * the returned list.
     */
    public int getRecmFilmCount() {
        return counttotal;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<Vod> getRecmContentlist() {
        return recmContentlist;
    }

    // CHECKSTYLE:OFF
    public static final Creator<QueryDynamicRecmFilmResponse> CREATOR = new Creator<QueryDynamicRecmFilmResponse>() {
        // CHECKSTYLE:ON
        @Override
        public QueryDynamicRecmFilmResponse createFromParcel(final Parcel in) {
            return new QueryDynamicRecmFilmResponse(in);
        }

        @Override
        public QueryDynamicRecmFilmResponse[] newArray(final int size) {
            return new QueryDynamicRecmFilmResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public QueryDynamicRecmFilmResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public QueryDynamicRecmFilmResponse(final Parcel in) {
        super(in);
        // Same order as writeToParcel: the count, then the list.
        counttotal = in.readInt();
        // readArrayList builds a new list that replaces the empty one from the initializer. The
        // Vod class loader lets it rebuild Vod entries, and a null list written by writeList comes
        // back as null rather than empty.
        recmContentlist = in.readArrayList(Vod.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The count is written before the list to match the read order above.
        dest.writeInt(counttotal);
        dest.writeList(recmContentlist);
    }
}
