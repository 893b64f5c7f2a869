/*
 * Parcelable holder for four strings (server, company name, device id, store path) with plain
 * getters and setters. writeToParcel and the Parcel constructor share one field order, so CREATOR
 * can rebuild an instance from a parcel, and hasEmptyValue lets callers check that all four are
 * set before use.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VeriMatrixCaInfo implements Parcelable {
    private String companyName;
    private String deviceId;
    private String server;
    public static final Parcelable.Creator<VeriMatrixCaInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public VeriMatrixCaInfo[] newArray(int size) {
            return new VeriMatrixCaInfo[size];
        }

        @Override
        public VeriMatrixCaInfo createFromParcel(Parcel in) {
            return new VeriMatrixCaInfo(in);
        }
    };
    private String storePath;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getServer() {
        return this.server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getStorePath() {
        return this.storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The argument order here (server, companyName, deviceId, storePath) differs from the parcel
     * order, which puts storePath second.
     */
    public VeriMatrixCaInfo(String server, String companyName, String deviceId, String storePath) {
        this.server = server;
        this.companyName = companyName;
        this.deviceId = deviceId;
        this.storePath = storePath;
    }

    public VeriMatrixCaInfo() {
    }

    /**
     * Reads server, storePath, companyName and deviceId, the exact order writeToParcel writes
     * them; changing one side alone shifts every later string into the wrong field.
     */
    public VeriMatrixCaInfo(Parcel in) {
        this.server = in.readString();
        this.storePath = in.readString();
        this.companyName = in.readString();
        this.deviceId = in.readString();
    }

    // Returns true when any of the four fields is null or empty.
    public boolean hasEmptyValue() {
        // Checks server, companyName and deviceId first and returns true at once if any is empty;
        // storePath decides the result only when the other three are set, so four non-empty values
        // give false.
        if ((!TextUtils.isEmpty(this.server)) && (!TextUtils.isEmpty(this.companyName))
                && (!TextUtils.isEmpty(this.deviceId))) {
            return TextUtils.isEmpty(this.storePath);
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.server);
        out.writeString(this.storePath);
        out.writeString(this.companyName);
        out.writeString(this.deviceId);
    }
}
