/*
 * Adds an optional retmsg text element on top of BaseErrorResponse, both for Simple XML parsing
 * and for parceling. Its Parcel constructor and writeToParcel put retmsg right after the
 * superclass's data. Subclasses that chain super(in) and super.writeToParcel therefore find their
 * own fields after it.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseErrorResponse;

import org.simpleframework.xml.Element;

/**
 * <p>
 * Base action response defines action interface common members.<br>
 * </p>
 */
public class BaseActionResponse extends BaseErrorResponse implements Parcelable {

    /**
     * This element is optional in the XML, so the field is null when the server omits it.
     */
    @Element(name = "retmsg", required = false)
    private String retmsg;

    /**
     * @return the retmsg
     */
    public String getRetMsg() {
        return retmsg;
    }

    /**
     * @param retMsg
     *            the retmsg to set
     */
    public void setRetMsg(String retMsg) {
        this.retmsg = retMsg;
    }

    // CHECKSTYLE:OFF
    public static final Creator<BaseActionResponse> CREATOR = new Creator<BaseActionResponse>() {
        // CHECKSTYLE:ON
        @Override
        public BaseActionResponse createFromParcel(final Parcel in) {
            return new BaseActionResponse(in);
        }

        @Override
        public BaseActionResponse[] newArray(final int size) {
            return new BaseActionResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public BaseActionResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public BaseActionResponse(final Parcel in) {
        super(in);
        // Read after super(in) to mirror writeToParcel, which writes retmsg after the superclass
        // data.
        retmsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(retmsg);

    }
}
