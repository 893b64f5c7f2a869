/*
 * Carries a live-category id and a page window, written as an XML ChannelListReq body and to a
 * Parcel. Values come only from the constructor, since no setters exist. The Parcel constructor
 * reads the base fields and then the id, count and offset in writeToParcel's order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName ChannelListRequest
 * @Description Asks for one page of the live channels of a category.
 */
@Root(name = "ChannelListReq")
public class ChannelListRequest extends BaseRequest implements Parcelable {

    /**
     * The live category; all channels when it is left out.
     */
    @Element(name = "categoryid", required = false)
    private String categoryId;

    /**
     * Both window values are ints, so they are always written, even when the constructor is given
     * 0.
     */
    @Element(name = "count", required = true)
    private int count;

    @Element(name = "offset", required = true)
    private int offset;

    /**
     * A null categoryId is kept as null. It then leaves the element out, which the field comment
     * gives as all channels.
     */
    public ChannelListRequest(String categoryId, int count, int offset) {
        this.categoryId = categoryId;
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
        out.writeString(categoryId);
        out.writeInt(count);
        out.writeInt(offset);
    }

    public static final Creator<ChannelListRequest> CREATOR = new Creator<ChannelListRequest>() {
        @Override
        public ChannelListRequest[] newArray(int size) {
            return new ChannelListRequest[size];
        }

        @Override
        public ChannelListRequest createFromParcel(Parcel in) {
            return new ChannelListRequest(in);
        }
    };

    /**
     * Reading out of step with writeToParcel would shift every later value.
     */
    public ChannelListRequest(Parcel in) {
        super(in);
        categoryId = in.readString();
        count = in.readInt();
        offset = in.readInt();
    }
}
