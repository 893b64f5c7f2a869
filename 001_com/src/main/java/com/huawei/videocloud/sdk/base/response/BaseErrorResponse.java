/*
 * Adds the server's retcode element to BaseResponse. getRetCode parses it as decimal or as
 * 0x-prefixed hex, and isSuccess treats 0 as success. retcode is parcelled after the base class's
 * fields.
 */
package com.huawei.videocloud.sdk.base.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.simpleframework.xml.Element;

public class BaseErrorResponse extends BaseResponse implements Parcelable {
	/**
	 * Has the same value, 0, that isSuccess compares against.
	 */
	public static final long SUCCESS = 0;

	@Element(name = "retcode", required = false)
	private String retcode;

	public boolean isSuccess() {
		// A missing retcode parses to 0, so a response without the element counts as success.
		return getRetCode() == 0;
	}

	/**
	 * retcode可能以16进制（0x开头）表示，因此需要兼容此种情况。
	 *
	 * @return 返回retcode
	 */
	public long getRetCode() {
		// "0x1A" and "0X1A" both give 26, because the prefix test is done on a Locale.US
		// lower-case copy. "-3" gives -3. "0xFFFFFFFE" gives 4294967294, not -2. Any non-numeric
		// text throws NumberFormatException.
		Long ret = 0L;
		if (retcode != null) {
			if (retcode.toLowerCase(Locale.US).startsWith("0x")) {
				ret = Long.valueOf(Long.parseLong(retcode.substring(2), 16));
			} else {
				ret = Long.valueOf(Long.parseLong(retcode));
			}
		}
		return ret;
	}

	public void setRetCode(String retcode) {
		this.retcode = retcode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class's memType is written first, matching the read order in the Parcel
		// constructor below.
		super.writeToParcel(dest, flags);
		dest.writeString(retcode);
	}

	public BaseErrorResponse () {
	}

	public BaseErrorResponse (Parcel source) {
		super(source);
		retcode = source.readString();
	}

	public final static Creator<BaseErrorResponse> CREATOR
			= new Creator<BaseErrorResponse>() {
		public final BaseErrorResponse[] newArray(int size) {
			return new BaseErrorResponse[size];
		}

		public final BaseErrorResponse createFromParcel(Parcel source) {
			return new BaseErrorResponse(source);
		}
	};
}
