/*
 * Asks for the most searched keywords as an XML GetHotKeywordsReq body, with a single count. It is
 * parceled as the base fields followed by that count.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName GetHotKeywordsRequest
 * @Description Asks for the most searched keywords.
 */
@Root(name = "GetHotKeywordsReq")
public class GetHotKeywordsRequest extends BaseRequest implements Parcelable {

    /**
     * How many keywords to return at most.
     */
    @Element(name = "count", required = true)
    private int count;

    /**
     * The only way to set count, which cannot change afterwards. It is stored unchecked, so 0 or a
     * negative value is sent as given.
     */
    public GetHotKeywordsRequest(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(count);
    }

    public static final Creator<GetHotKeywordsRequest> CREATOR = new Creator<GetHotKeywordsRequest>() {
        @Override
        public GetHotKeywordsRequest[] newArray(int size) {
            return new GetHotKeywordsRequest[size];
        }

        @Override
        public GetHotKeywordsRequest createFromParcel(Parcel in) {
            return new GetHotKeywordsRequest(in);
        }
    };

    /**
     * Reads the count after the base fields, as writeToParcel writes it.
     */
    public GetHotKeywordsRequest(Parcel in) {
        super(in);
        count = in.readInt();
    }
}
