package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Content;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by Search interface.
 */
@Root(name = "SearchResp", strict = false)
public class SearchResponse extends BaseActionResponse implements Parcelable {

    /**
     * Total number of contents found (not only those returned).
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;

    /**
     * Empty, not null, when the element is absent.
     */
    @ElementList(name = "contentlist", required = false)
    private List<Content> contentList = new ArrayList<Content>();

    public int getSearchCount() {
        return counttotal;
    }

    public List<Content> getContentList() {
        return contentList;
    }

    // CHECKSTYLE:OFF
    public static final Creator<SearchResponse> CREATOR = new Creator<SearchResponse>() {
        // CHECKSTYLE:ON
        @Override
        public SearchResponse createFromParcel(final Parcel in) {
            return new SearchResponse(in);
        }

        @Override
        public SearchResponse[] newArray(final int size) {
            return new SearchResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public SearchResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public SearchResponse(final Parcel in) {
        super(in);
        // Same order as writeToParcel: the count, then the list.
        counttotal = in.readInt();
        contentList = in.readArrayList(Content.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(counttotal);
        dest.writeList(contentList);
    }
}
