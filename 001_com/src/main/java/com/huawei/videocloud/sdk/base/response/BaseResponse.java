/*
 * The root of all MEM responses. It holds a memType string, which is the only thing it parcels.
 * domParseXml is a hook that does nothing here.
 */
package com.huawei.videocloud.sdk.base.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response基类
 */
public class BaseResponse implements Parcelable {
    protected String memType = null;

    /**
     * Empty in this class; calling it on a BaseResponse has no effect.
     */
    public void domParseXml(byte[] dbType) {
    }


    public String getMemType() {
        return memType;
    }

    public void setMemType(String memType) {
        this.memType = memType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // memType can be null, and writeString/readString carry that null through.
        dest.writeString(memType);
    }

    public BaseResponse (Parcel source) {
        memType = source.readString();
    }

    public BaseResponse () {

    }

    public final static Creator<BaseResponse> CREATOR
            = new Creator<BaseResponse>() {
        public final BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }

        public final BaseResponse createFromParcel(Parcel source) {
            return new BaseResponse(source);
        }
    };

}
