/*
 * Maps a QueryProduceZoneResp element onto a list of ProduceZone beans and carries it across
 * Parcels. The list is optional in the XML and starts empty, so parsing leaves it non-null. The
 * Parcel form is the base action response part followed by the list.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.ProduceZone;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by QueryProduceZone interface: the production zones with their codes.
 */
@Root(name = "QueryProduceZoneResp", strict = false)
public class QueryProduceZoneResponse extends BaseActionResponse implements Parcelable {

    /**
     * Empty, not null, when the element is absent.
     */
    @ElementList(name = "producezonelist", required = false)
    private List<ProduceZone> produceZones = new ArrayList<ProduceZone>();

    /**
     * The accessor is named productZones, unlike the field, and returns the live list rather than
     * a copy.
     */
    public List<ProduceZone> productZones() {
        return produceZones;
    }

    // CHECKSTYLE:OFF
    public static final Creator<QueryProduceZoneResponse> CREATOR = new Creator<QueryProduceZoneResponse>() {
        // CHECKSTYLE:ON
        @Override
        public QueryProduceZoneResponse createFromParcel(final Parcel in) {
            return new QueryProduceZoneResponse(in);
        }

        @Override
        public QueryProduceZoneResponse[] newArray(final int size) {
            return new QueryProduceZoneResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public QueryProduceZoneResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public QueryProduceZoneResponse(final Parcel in) {
        super(in);
        // Replaces the initial empty list with a new one rebuilt through the ProduceZone class
        // loader. If the writer sent a null list, this reads back as null.
        produceZones = in.readArrayList(ProduceZone.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base part so the Parcel constructor's super(in) call consumes the base
        // part first.
        dest.writeList(produceZones);
    }
}
