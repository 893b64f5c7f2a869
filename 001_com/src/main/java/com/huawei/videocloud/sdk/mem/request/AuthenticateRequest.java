package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Opens a session on the EPG server for a user, or for a guest when the user id is empty. The
 * server answers with the session cookies (JSESSIONID, CSESSIONID) and the login parameters.
 */
@Root(name = "AuthenticateReq")
public class AuthenticateRequest extends BaseRequest implements Parcelable {

    @Element(name = "userid", required = false)
    private String userId;

    @Element(name = "terminalid", required = false)
    private String terminalId;

    @Element(name = "terminaltype", required = false)
    private String terminalType;

    public AuthenticateRequest(String userId, String terminalId, String terminalType) {
        this.userId = userId;
        this.terminalId = terminalId;
        this.terminalType = terminalType;
        // A login answer is never taken from the cache.
        setBufferCacheType(CacheType.CACHE_NONE);
    }

    public AuthenticateRequest(Parcel in) {
        super(in);
        userId = in.readString();
        terminalId = in.readString();
        terminalType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(userId);
        out.writeString(terminalId);
        out.writeString(terminalType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthenticateRequest> CREATOR = new Creator<AuthenticateRequest>() {
        @Override
        public AuthenticateRequest[] newArray(int size) {
            return new AuthenticateRequest[size];
        }

        @Override
        public AuthenticateRequest createFromParcel(Parcel in) {
            return new AuthenticateRequest(in);
        }
    };
}
