/*
 * Holds the login reply: ten optional strings parsed from a LoginResp element. Among them are an
 * encrypted token and its encryption type, a platform code, two EPG addresses, a version, root
 * certificate address and path, and two upgrade addresses. Only getters are provided, so after
 * parsing or unparceling the values cannot be changed through this class. Because strict is false,
 * unmapped elements in the reply are ignored. The Parcel constructor and writeToParcel carry all
 * ten strings, after BaseResponse's data, in the same fixed order.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by login interface.
 */
@Root(name = "LoginResp", strict = false)
public class LoginResponse extends BaseResponse implements Parcelable {

    /**
     * The annotation name, not the field name, must match the element the server sends. Every
     * field here is left null when its element is absent.
     */
    @Element(name = "enctytoken", required = false)
    private String encryptToken;

    @Element(name = "encryptiontype", required = false)
    private String encryptionType;

    @Element(name = "platformcode", required = false)
    private String platformCode;

    @Element(name = "epgurl", required = false)
    private String epgUrl;

    @Element(name = "version", required = false)
    private String version;
    
    @Element(name = "epghttpsurl", required = false)
    private String epgHttpsUrl;
    
    @Element(name = "rootCerAddr", required = false)
    private String rootCerAddr;
    
    @Element(name = "rootCerPath", required = false)
    private String rootCerPath;
    
    @Element(name = "upgAddr4IPTV", required = false)
    private String upgAddr4IPTV;
   
    @Element(name = "upgAddr4OTT", required = false)
    private String upgAddr4OTT;

    /**
     * @return the upgAddr4IPTV
     */
    public String getUpgAddr4IPTV() {
        return upgAddr4IPTV;
    }
    
    
    /**
     * @return the upgAddr4OTT
     */
    public String getUpgAddr4OTT() {
        return upgAddr4OTT;
    }
    
    /**
     * @return the encryptToken
     */
    public String getEncryptToken() {
        return encryptToken;
    }

    /**
     * @return the encryptionType
     */
    public String getEncryptionType() {
        return encryptionType;
    }

    /**
     * @return the platformCode
     */
    public String getPlatformCode() {
        return platformCode;
    }

    /**
     * @return the epgUrl
     */
    public String getEpgUrl() {
        return epgUrl;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }
    
    /**
     * @return the epgHttpsUrl
     */
    public String getEpgHttpsUrl() {
        return epgHttpsUrl;
    }
    
    /**
     * @return the rootCerAddr
     */
    public String getRootCerAddr() {
        return rootCerAddr;
    }
    
    /**
     * @return the rootCerPath
     */
    public String getRootCerPath() {
        return rootCerPath;
    }

    // CHECKSTYLE:OFF
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        // CHECKSTYLE:ON
        @Override
        public LoginResponse createFromParcel(final Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(final int size) {
            return new LoginResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public LoginResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in Input Parcel.
     */
    public LoginResponse(final Parcel in) {
        super(in);
        // All ten values are strings, so a mismatch in order does not fail at runtime. It silently
        // puts one value in another field; for example, swapping the epgUrl and version reads
        // would hand the version string to getEpgUrl.
        encryptToken = in.readString();
        encryptionType = in.readString();
        platformCode = in.readString();
        epgUrl = in.readString();
        version = in.readString();
        epgHttpsUrl = in.readString();
        rootCerAddr = in.readString();
        rootCerPath = in.readString();
        upgAddr4IPTV = in.readString();
        upgAddr4OTT = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence zero.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Keep this sequence identical to the constructor's reads, and add any new field at the
        // same position in both.
        dest.writeString(encryptToken);
        dest.writeString(encryptionType);
        dest.writeString(platformCode);
        dest.writeString(epgUrl);
        dest.writeString(version);
        dest.writeString(epgHttpsUrl);
        dest.writeString(rootCerAddr);
        dest.writeString(rootCerPath);
        dest.writeString(upgAddr4IPTV);
        dest.writeString(upgAddr4OTT);
    }
}
