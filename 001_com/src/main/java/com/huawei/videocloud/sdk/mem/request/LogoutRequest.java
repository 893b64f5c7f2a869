/*
 * Ends the session with an XML LogoutReq body carrying one int type. It is parceled as the base
 * fields followed by that type.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName LogoutRequest
 * @Description Ends the session.
 */
@Root(name = "LogoutReq")
public class LogoutRequest extends BaseRequest implements Parcelable {

    /**
     * 1 ends the session for good: the client then forgets its session id.
     */
    @Element(name = "type", required = true)
    private int type;

    /**
     * The type is fixed here, since no setter exists.
     */
    public LogoutRequest(int type) {
        this.type = type;
    }

    /**
     * The only getter, so a holder of the request can tell which kind of logout it carries.
     */
    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(type);
    }

    public static final Creator<LogoutRequest> CREATOR = new Creator<LogoutRequest>() {
        @Override
        public LogoutRequest[] newArray(int size) {
            return new LogoutRequest[size];
        }

        @Override
        public LogoutRequest createFromParcel(Parcel in) {
            return new LogoutRequest(in);
        }
    };

    /**
     * Reads the type after the base fields, matching writeToParcel.
     */
    public LogoutRequest(Parcel in) {
        super(in);
        type = in.readInt();
    }
}
