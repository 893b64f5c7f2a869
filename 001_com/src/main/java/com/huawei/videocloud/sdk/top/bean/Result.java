/*
 * Carries a code and message pair that can move through an Android Parcel or through Java
 * serialization.
 */
package com.huawei.videocloud.sdk.top.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Result implements Parcelable,Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;

	/**
	 * Reads the fields in the same order that writeToParcel writes them, code first; if one order
	 * changes without the other, code and message swap.
	 */
	protected Result(Parcel in) {
		code = in.readString();
		message = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(message);
	}

	@Override
	public int describeContents() {
		return 0;
	}

/**
 * Parcelable needs this to rebuild Result objects from a Parcel.
 */
public static final Creator<Result> CREATOR = new Creator<Result>() {
	@Override
	public final Result createFromParcel(Parcel in) {
		return new Result(in);
	}

	@Override
	public final Result[] newArray(int size) {
		return new Result[size];
	}
};
}
