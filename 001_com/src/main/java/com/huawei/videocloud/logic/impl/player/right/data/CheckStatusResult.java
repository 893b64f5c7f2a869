/*
 * Two-valued check outcome that can be passed through a Parcel as its ordinal. Reading indexes
 * values() with that int, so reordering or inserting constants changes what earlier parcels decode
 * to; for example, FAILED is written as 1.
 */
package com.huawei.videocloud.logic.impl.player.right.data;

import android.os.Parcel;
import android.os.Parcelable;

public enum CheckStatusResult implements Parcelable{
	SUCCESS, FAILED;
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(ordinal());
	}
	public static final Parcelable.Creator<CheckStatusResult> CREATOR =
			new Parcelable.Creator<CheckStatusResult>() {
		@Override
		public CheckStatusResult createFromParcel(Parcel in) {
			return CheckStatusResult.values()[in.readInt()];
		}
		
		@Override
		public CheckStatusResult[] newArray(int size) {
			return new CheckStatusResult[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
}
