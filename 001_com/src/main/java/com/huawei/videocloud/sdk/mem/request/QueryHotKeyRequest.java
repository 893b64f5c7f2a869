/*
 * Maps a QueryHotKeyReq XML body holding the typed prefix and a cap on the number of keywords, and
 * carries both across Parcels. The values are fixed at construction because there are no setters.
 * The Parcel form is the base request part, then the key string, then the count.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName QueryHotKeyRequest
 * @Description Asks for search suggestions: keywords that start with what the user typed.
 */
@Root(name = "QueryHotKeyReq")
public class QueryHotKeyRequest extends BaseRequest implements Parcelable {

    @Element(name = "key", required = true)
    private String key;

    /**
     * How many keywords to return at most.
     */
    @Element(name = "count", required = true)
    private int count;

    /**
     * Stores both values as given with no check, so a zero or negative count is sent to the server
     * unchanged.
     */
    public QueryHotKeyRequest(String key, int count) {
        this.key = key;
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(key);
        out.writeInt(count);
    }

    public static final Creator<QueryHotKeyRequest> CREATOR = new Creator<QueryHotKeyRequest>() {
        @Override
        public QueryHotKeyRequest[] newArray(int size) {
            return new QueryHotKeyRequest[size];
        }

        @Override
        public QueryHotKeyRequest createFromParcel(Parcel in) {
            return new QueryHotKeyRequest(in);
        }
    };

    /**
     * Reads back in writeToParcel's order; readString gives null when a null key was written.
     */
    public QueryHotKeyRequest(Parcel in) {
        super(in);
        key = in.readString();
        count = in.readInt();
    }
}
