/*
 * Maps a QueryDynamicRecmFilmReq XML body onto four integers and carries the same request across
 * Android Parcels. Callers build it with the no-argument constructor and fill it through the
 * setters, which have no getters to match. Every element is required and all are primitive ints,
 * so an int that was never set is still sent, as 0. The Parcel form is the base request part
 * first, then count, offset, vodid and type, and the Parcel constructor reads them back in that
 * order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName QueryDynamicRecmFilmRequest
 * @Description Asks for VODs recommended together with a VOD.
 */
@Root(name = "QueryDynamicRecmFilmReq")
public class QueryDynamicRecmFilmRequest extends BaseRequest implements Parcelable {

    /**
     * How many VODs to return; -1 for all.
     */
    @Element(name = "count", required = true)
    private int syncCount;

    /**
     * Sent as the offset element next to count; the setter stores any value, including a negative
     * one, unchanged.
     */
    @Element(name = "offset", required = true)
    private int syncOffset;

    /**
     * The VOD the recommendations are for.
     */
    @Element(name = "vodid", required = true)
    private int syncVodid;

    /**
     * Kind of recommendation; the client sends 1.
     */
    @Element(name = "type", required = true)
    private int syncType;

    public QueryDynamicRecmFilmRequest() {
        super();
    }

    public void setSyncCount(int syncCount) {
        this.syncCount = syncCount;
    }

    public void setSyncOffset(int syncOffset) {
        this.syncOffset = syncOffset;
    }

    public void setSyncVodid(int syncVodid) {
        this.syncVodid = syncVodid;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base part goes first because the Parcel constructor calls super(in) before reading
        // the four ints; swapping any two writes here would give those fields each other's values
        // on the receiving side.
        super.writeToParcel(out, flags);
        out.writeInt(syncCount);
        out.writeInt(syncOffset);
        out.writeInt(syncVodid);
        out.writeInt(syncType);
    }

    public static final Creator<QueryDynamicRecmFilmRequest> CREATOR = new Creator<QueryDynamicRecmFilmRequest>() {
        @Override
        public QueryDynamicRecmFilmRequest[] newArray(int size) {
            return new QueryDynamicRecmFilmRequest[size];
        }

        @Override
        public QueryDynamicRecmFilmRequest createFromParcel(Parcel in) {
            return new QueryDynamicRecmFilmRequest(in);
        }
    };

    /**
     * Reads what writeToParcel wrote, in the same order; CREATOR calls it to rebuild a request
     * from a Parcel.
     */
    public QueryDynamicRecmFilmRequest(Parcel in) {
        super(in);
        syncCount = in.readInt();
        syncOffset = in.readInt();
        syncVodid = in.readInt();
        syncType = in.readInt();
    }
}
