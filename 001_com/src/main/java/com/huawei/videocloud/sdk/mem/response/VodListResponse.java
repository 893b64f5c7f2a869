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
 * Bean component returned by VodList interface.
 */
@Root(name = "VodListResp", strict = false)
public class VodListResponse extends BaseActionResponse implements Parcelable {

    /**
     * Total number of VODs matching the request (not only those returned).
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;

    /**
     * Empty, not null, when the element is absent.
     */
    @ElementList(name = "vodlist", required = false)
    private List<Vod> vodList = new ArrayList<Vod>();

    public int getVodListCount() {
        return counttotal;
    }

    public List<Vod> getVodList() {
        return vodList;
    }

    // CHECKSTYLE:OFF
    public static final Creator<VodListResponse> CREATOR = new Creator<VodListResponse>() {
        // CHECKSTYLE:ON
        @Override
        public VodListResponse createFromParcel(final Parcel in) {
            return new VodListResponse(in);
        }

        @Override
        public VodListResponse[] newArray(final int size) {
            return new VodListResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public VodListResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public VodListResponse(final Parcel in) {
        super(in);
        // Same order as writeToParcel: the count, then the list.
        counttotal = in.readInt();
        vodList = in.readArrayList(Vod.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(counttotal);
        dest.writeList(vodList);
    }
}
