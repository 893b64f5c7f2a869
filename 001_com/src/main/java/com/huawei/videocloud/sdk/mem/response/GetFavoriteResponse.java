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
 * Bean component returned by GetFavorite interface: one page of the user's favourite VODs.
 */
@Root(name = "GetFavoriteResp", strict = false)
public class GetFavoriteResponse extends BaseActionResponse implements Parcelable {

    /**
     * Total number of favourites of the user (not only those returned).
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;

    /**
     * Empty, not null, when the element is absent.
     */
    @ElementList(name = "favoritelist", required = false)
    private List<Vod> favoriteList = new ArrayList<Vod>();

    public int getFavoriteCount() {
        return counttotal;
    }

    public List<Vod> getFavoriteList() {
        return favoriteList;
    }

    // CHECKSTYLE:OFF
    public static final Creator<GetFavoriteResponse> CREATOR = new Creator<GetFavoriteResponse>() {
        // CHECKSTYLE:ON
        @Override
        public GetFavoriteResponse createFromParcel(final Parcel in) {
            return new GetFavoriteResponse(in);
        }

        @Override
        public GetFavoriteResponse[] newArray(final int size) {
            return new GetFavoriteResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public GetFavoriteResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public GetFavoriteResponse(final Parcel in) {
        super(in);
        // Same order as writeToParcel: the count, then the list.
        counttotal = in.readInt();
        favoriteList = in.readArrayList(Vod.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(counttotal);
        dest.writeList(favoriteList);
    }
}
