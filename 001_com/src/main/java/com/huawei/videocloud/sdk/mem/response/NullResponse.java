/*
 * Stands for a reply whose root element is NullResponse and which adds no fields to BaseResponse.
 * It leaves strict at Simple XML's default of true and does not override writeToParcel. Its parcel
 * layout is therefore whatever BaseResponse writes and reads through super(in).
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import org.simpleframework.xml.Root;

/**
 * Bean component returned by NullResponse interface.
 *
 */
@Root(name = "NullResponse")
public class NullResponse extends BaseResponse {

    // CHECKSTYLE:OFF
    public static final Parcelable.Creator<NullResponse> CREATOR = new Parcelable.Creator<NullResponse>() {
        // CHECKSTYLE:ON

        @Override
        public NullResponse createFromParcel(final Parcel in) {
            // Returning NullResponse here ensures the unparceled object has this type rather than
            // the base type.
            return new NullResponse(in);
        }

        @Override
        public NullResponse[] newArray(final int size) {
            return new NullResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public NullResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in Input Parcel.
     */
    public NullResponse(final Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
