/*
 * Holds the outcome of the checks run before playback: an overall authorized flag, one
 * CheckStatusResult per check, and flags such as playable and needsReport. Most results start as
 * FAILED, while deviceStatus starts as SUCCESS and playable as true, so a fresh instance reads as
 * not yet authorized. Parcelling carries authorized, the nine results, playable and needsReport in
 * one fixed order. The checking, reserved and autoCreated fields are not written, so a copy made
 * from a parcel has them at their field defaults.
 */
package com.huawei.videocloud.logic.impl.player.right.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayCheckStatus implements Parcelable {
    //是否鉴权通过
    public boolean authorized = false;
    CheckStatusResult accountStatus = CheckStatusResult.FAILED; //鉴权接口，用户账户状态检测结果
    /**
     * Unlike the other results, the device check defaults to SUCCESS.
     */
    CheckStatusResult deviceStatus = CheckStatusResult.SUCCESS;
    CheckStatusResult regionStatus = CheckStatusResult.FAILED; //鉴权接口，用户地域状态检测结果
    CheckStatusResult subscriptionStatus = CheckStatusResult.FAILED; //鉴权接口，用户订阅检测结果
    //用户对影片具备订购关系
    public CheckStatusResult rightsStatus = CheckStatusResult.FAILED; //获取影片权益接口，用户权益检测结果
    public CheckStatusResult ticketStatus = CheckStatusResult.FAILED;
    public CheckStatusResult licenseStatus = CheckStatusResult.FAILED;
    //用户网络状态检测结果
    CheckStatusResult qualityStatus = CheckStatusResult.FAILED;
    public CheckStatusResult cacheStatus = CheckStatusResult.FAILED;
    public boolean playable = true;
    /**
     * This field is not parcelled, so a copy read from a parcel is always true here.
     */
    boolean checking = true;
    public boolean needsReport = false;
    public boolean reserved = false;
    /**
     * Set when the player made this status itself because none was given.
     */
    public boolean autoCreated = false;

    public PlayCheckStatus() {
    }
    
    /**
     * Reads values in exactly the order writeToParcel writes them. A new field has to go at the
     * same position in both methods, or every later value is read from the wrong slot.
     */
    public PlayCheckStatus(Parcel in) {
        // readValue returns a boxed Boolean, and the cast unboxes it.
        authorized    = (boolean) in.readValue(Boolean.class.getClassLoader());
        accountStatus = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());
        deviceStatus  = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());
        regionStatus  = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());    	
        subscriptionStatus  = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());
        rightsStatus  = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());
        ticketStatus  = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());
        licenseStatus = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());    	
        qualityStatus = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());
        cacheStatus   = (CheckStatusResult) in.readParcelable(CheckStatusResult.class.getClassLoader());        
        playable      = (boolean) in.readValue(Boolean.class.getClassLoader());
        needsReport   = (boolean) in.readValue(Boolean.class.getClassLoader());    	
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(authorized);
        // writeParcelable records the enum's creator class before its ordinal, and readParcelable
        // uses that with the given class loader to decode it.
        dest.writeParcelable(accountStatus, flags);
        dest.writeParcelable(deviceStatus,  flags);
        dest.writeParcelable(regionStatus,  flags);
        dest.writeParcelable(subscriptionStatus,   flags);
        dest.writeParcelable(rightsStatus, flags);
        dest.writeParcelable(ticketStatus, flags);
        dest.writeParcelable(licenseStatus, flags);
        dest.writeParcelable(qualityStatus, flags);
        dest.writeParcelable(cacheStatus, flags);
        dest.writeValue(playable);
        dest.writeValue(needsReport);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<PlayCheckStatus> CREATOR =
			new Parcelable.Creator<PlayCheckStatus>() {
		@Override
	public PlayCheckStatus createFromParcel(Parcel in) {
	    return new PlayCheckStatus(in);
	}

	@Override
	public PlayCheckStatus[] newArray(int size) {
	    return new PlayCheckStatus[size];
	}
    };
}
