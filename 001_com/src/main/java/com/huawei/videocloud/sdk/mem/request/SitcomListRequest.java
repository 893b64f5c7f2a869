/*
 * Carries a count, an offset and a vodid, which the Simple XML annotations serialize as a
 * SitcomListReq element, and makes them Parcelable after the BaseRequest state. The three-argument
 * constructor sets all three fields, while the no-argument one leaves count and offset at 0 and
 * vodid null.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SitcomListReq")
public class SitcomListRequest extends BaseRequest implements Parcelable {

    @Element(name="count", required=true)
    private int count;

    @Element(name="offset", required=true)
    private int offset;

    @Element(name="vodid", required=true)
    private String vodid;

    public SitcomListRequest(int count, int offset, String vodid) {
        this.count = count;
        this.offset = offset;
        this.vodid = vodid;
    }

    public SitcomListRequest() {
        super();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The order here (base state, count, offset, vodid) must match the reads in the Parcel
        // constructor; otherwise every later value shifts.
        super.writeToParcel(out, flags);
        out.writeInt(count);
        out.writeInt(offset);
        out.writeString(vodid);
    }

    public static final Creator<SitcomListRequest> CREATOR = new Creator<SitcomListRequest>()
    {
        @Override
        public SitcomListRequest[] newArray(int size)
        {
            return new SitcomListRequest[size];
        }

        @Override
        public SitcomListRequest createFromParcel(Parcel in)
        {
            return new SitcomListRequest(in);
        }
    };

    public SitcomListRequest(Parcel in)
    {
        super(in);
        count = in.readInt();
        offset = in.readInt();
        vodid = in.readString();
    }

}
