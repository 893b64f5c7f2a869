/*
 * Asks for one page of favourites as an XML GetFavoriteReq body. The page is fixed by the
 * constructor, since no setters exist. The Parcel constructor reads the base fields and then count
 * and offset in writeToParcel's order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName GetFavoriteRequest
 * @Description Asks for one page of the user's favourite VODs, newest first.
 */
@Root(name = "GetFavoriteReq")
public class GetFavoriteRequest extends BaseRequest implements Parcelable {

    /**
     * How many favourites to return at most.
     */
    @Element(name = "count", required = true)
    private int count;

    /**
     * Index of the first favourite to return, from 0.
     */
    @Element(name = "offset", required = true)
    private int offset;

    /**
     * For example, count 10 with offset 20 asks for at most 10 favourites, starting at index 20.
     * Both values are stored unchecked.
     */
    public GetFavoriteRequest(int count, int offset) {
        this.count = count;
        this.offset = offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(count);
        out.writeInt(offset);
    }

    public static final Creator<GetFavoriteRequest> CREATOR = new Creator<GetFavoriteRequest>() {
        @Override
        public GetFavoriteRequest[] newArray(int size) {
            return new GetFavoriteRequest[size];
        }

        @Override
        public GetFavoriteRequest createFromParcel(Parcel in) {
            return new GetFavoriteRequest(in);
        }
    };

    /**
     * Reads count before offset, as writeToParcel writes them; swapping one side would swap the
     * window.
     */
    public GetFavoriteRequest(Parcel in) {
        super(in);
        count = in.readInt();
        offset = in.readInt();
    }
}
