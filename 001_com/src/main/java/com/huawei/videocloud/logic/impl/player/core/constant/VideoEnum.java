/*
 * Defines the kinds of video a playable item can be, and lets them be passed in a Parcel by
 * writing only the constant's ordinal.
 */
package com.huawei.videocloud.logic.impl.player.core.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 视频类型
 * @hide
 *
 */
public enum VideoEnum implements Parcelable {

	/**
	 * VOD类型
	 */
	VOD,
	
	/**
	 * 直播
	 */
	TV,
	
	/**
	 * 时移
	 */
	TSTV,	
	
	/**
	 * 回看
	 */
	TVOD,
	
	/**
	 * CLIPS类型
	 */
	CLIPS,
	
	/**
     * 连续剧类型
     */
    SERIES,
	
	/**
     * nPVR类型
     */
    NPVR;


  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    // Only the ordinal is written, so reordering or inserting constants changes what an already
    // written parcel reads back as.
    dest.writeInt(ordinal());
  }

  public static final Parcelable.Creator<VideoEnum> CREATOR = new Parcelable.Creator<VideoEnum>()
  {
    
    public VideoEnum[] newArray(int size)
    {
      return new VideoEnum[size];
    }

    
    public VideoEnum createFromParcel(Parcel source)
    {
      // Reads the ordinal back and indexes values(); any int outside 0 to 6 throws
      // ArrayIndexOutOfBoundsException.
      return VideoEnum.values()[source.readInt()];
    }
  };
}
