/*
 * Maps a BMMgmtResp element onto a single integer error code and carries it across Parcels. The
 * Parcel form is the base action response part followed by the code. The Parcel constructor reads
 * them in that order, and CREATOR sends unparcelling through it.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by BookmarkManagement interface.
 */
@Root(name = "BMMgmtResp", strict = false)
public class BMMgmtResponse extends BaseActionResponse implements Parcelable {

    /**
     * Stays 0 when the errorCode element is absent.
     */
    @Element(name = "errorCode", required = false)
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    // CHECKSTYLE:OFF
    public static final Creator<BMMgmtResponse> CREATOR = new Creator<BMMgmtResponse>() {
        // CHECKSTYLE:ON
        @Override
        public BMMgmtResponse createFromParcel(final Parcel in) {
            return new BMMgmtResponse(in);
        }

        @Override
        public BMMgmtResponse[] newArray(final int size) {
            return new BMMgmtResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public BMMgmtResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public BMMgmtResponse(final Parcel in) {
        // super(in) has to consume exactly what super.writeToParcel wrote before the int is read;
        // if it read less or more, errorCode would take bytes meant for a base field.
        super(in);
        errorCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base part to match the read order in the Parcel constructor.
        dest.writeInt(errorCode);
    }
}
