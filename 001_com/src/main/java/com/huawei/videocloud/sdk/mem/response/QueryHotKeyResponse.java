package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by QueryHotKey interface: search suggestions.
 */
@Root(name = "QueryHotKeyResp", strict = false)
public class QueryHotKeyResponse extends BaseActionResponse implements Parcelable {

    /**
     * Each keyword is a string element, as in GetHotKeywordsResp. Empty, not null, when the
     * element is absent.
     */
    @ElementList(name = "keylist", required = false)
    private List<String> keywords = new ArrayList<String>();

    public List<String> getKeywords() {
        return keywords;
    }

    // CHECKSTYLE:OFF
    public static final Creator<QueryHotKeyResponse> CREATOR = new Creator<QueryHotKeyResponse>() {
        // CHECKSTYLE:ON
        @Override
        public QueryHotKeyResponse createFromParcel(final Parcel in) {
            return new QueryHotKeyResponse(in);
        }

        @Override
        public QueryHotKeyResponse[] newArray(final int size) {
            return new QueryHotKeyResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public QueryHotKeyResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public QueryHotKeyResponse(final Parcel in) {
        super(in);
        keywords = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(keywords);
    }
}
