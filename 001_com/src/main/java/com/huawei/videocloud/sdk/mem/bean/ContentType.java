package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An enumeration defining the allowed content types.
 */
public enum ContentType implements Parcelable, Serializable {
	/**
	 * Subject type id.
	 */
	SUBJECT,

	/**
	 * Program type id.
	 */
	VOD,

	AUDIO_VOD,

	VIDEO_VOD,

	TELEPLAY_VOD,

	CREDIT_VOD,

	/**
	 * Channel type id.
	 */
	CHANNEL,

	AUDIO_CHANNEL,

	VIDEO_CHANNEL,
	/**
	 * web channel
	 */
	WEB_CHANNEL,

	/**
	 * Mixed program type id.
	 */
	MIX,

	/**
	 * VAS (Value Added Service) type id.
	 */
	VAS,

	/**
	 * Live Program type id.
	 */
	PROGRAM,

	TVOD,

	UNKOWN;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int describeContents() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Parcels by ordinal, so reordering, inserting or removing constants changes what existing
		// parcels decode to. Only constants appended after UNKOWN keep old parcels valid.
		dest.writeInt(ordinal());
	}

	public static final Parcelable.Creator<ContentType> CREATOR = new Parcelable.Creator<ContentType>() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public final ContentType[] newArray(int size) {
			return new ContentType[size];
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final ContentType createFromParcel(Parcel source) {
			// An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
			// values() builds a new array copy on every call.
			return ContentType.values()[source.readInt()];
		}
	};
}
