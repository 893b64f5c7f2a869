/*
 * Carries hot-keyword results from a GetHotKeywordsResp element: a total count and a list of
 * keyword strings. Simple XML fills both when present, and the root's strict default means
 * unmapped elements fail the parse. The parcel form writes the count and then the strings, after
 * BaseResponse's data.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by getHotKeywords interface.
 */
@Root(name = "GetHotKeywordsResp")
public class GetHotKeywordsResponse extends BaseResponse implements Parcelable {

    /**
     * An absent counttotal leaves this at 0. The count is kept as sent and is separate from the
     * size of keylist.
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;

    /**
     * This stays null unless parsing finds a keylist element.
     */
    @ElementList(name = "keylist", required = false)
    private List<String> keylist;

    /**
     * @return the counttotal
     */
    public int getKeyCountTotal() {
        return counttotal;
    }

    /**
     * @param counttotal
     *            the counttotal to set.
     */
    public void setKeyCountTotal(int counttotal) {
        this.counttotal = counttotal;
    }

    /**
     * @return the Keylist
     */
    public List<String> getKeylist() {
        return keylist;
    }

    /**
     * @param keylist
     *            the keywordlist to set.
     */
    public void setKeylist(List<String> keylist) {
        this.keylist = keylist;
    }

    // CHECKSTYLE:OFF
    public static final Creator<GetHotKeywordsResponse> CREATOR = new Creator<GetHotKeywordsResponse>() {
        // CHECKSTYLE:ON
        @Override
        public GetHotKeywordsResponse createFromParcel(final Parcel in) {
            return new GetHotKeywordsResponse(in);
        }

        @Override
        public GetHotKeywordsResponse[] newArray(final int size) {
            return new GetHotKeywordsResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public GetHotKeywordsResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public GetHotKeywordsResponse(final Parcel in) {
        super(in);
        counttotal = in.readInt();
        // readStringList fills a list it is given, so an empty list is created first. If keylist
        // was null when written, writeStringList stored a length of -1 and nothing is added, so
        // the result is an empty list rather than null. A round trip through a Parcel therefore
        // turns null into empty.
        keylist = new ArrayList<String>();
        in.readStringList(keylist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(counttotal);
        dest.writeStringList(keylist);
    }

}
