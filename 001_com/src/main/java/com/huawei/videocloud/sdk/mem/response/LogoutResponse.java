/*
 * Represents a LogoutResp reply that carries only what BaseErrorResponse parses. Because strict is
 * false, other elements in the reply are ignored. It overrides no parcel writing, and its Parcel
 * constructor only calls super(in), so the inherited read and write define its parcel layout.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseErrorResponse;

import org.simpleframework.xml.Root;

/**
 * Bean component returned by LogoutResponse interface.
 *
 */
@Root(name = "LogoutResp", strict = false)
public class LogoutResponse extends BaseErrorResponse implements Parcelable {

    // CHECKSTYLE:OFF
    public static final Creator<LogoutResponse> CREATOR = new Creator<LogoutResponse>() {
        // CHECKSTYLE:ON
        @Override
        public LogoutResponse createFromParcel(final Parcel in) {
            // CREATOR rebuilds a LogoutResponse, not the base type, when the parcel is read.
            return new LogoutResponse(in);
        }

        @Override
        public LogoutResponse[] newArray(final int size) {
            return new LogoutResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public LogoutResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input Parcel.
     */
    public LogoutResponse(final Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
