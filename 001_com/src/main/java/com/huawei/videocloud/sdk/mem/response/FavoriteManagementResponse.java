/*
 * Adds one integer error code, read from an errorCode element, to BaseActionResponse for a
 * FavoMgmtResp reply. Because strict is false, the parser skips elements this class does not map
 * instead of failing.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FavoMgmtResp", strict = false)
public class FavoriteManagementResponse extends BaseActionResponse implements Parcelable {

	/**
	 * An absent element leaves this at 0, which reads the same as an explicit zero code.
	 */
	@Element(name = "errorCode", required = false)
	private int favoMgmtErrorCode;

	public int getErrorCode(){
		return favoMgmtErrorCode;
	}
	
	public void setErrorCode(int favoMgmtErrorCode){
		this.favoMgmtErrorCode = favoMgmtErrorCode;
	}
	
	// CHECKSTYLE:OFF
	public static final Creator<FavoriteManagementResponse> CREATOR = new Creator<FavoriteManagementResponse>() {
		// CHECKSTYLE:ON
		@Override
		public FavoriteManagementResponse createFromParcel(final Parcel in) {
			return new FavoriteManagementResponse(in);
		}

		@Override
		public FavoriteManagementResponse[] newArray(final int size) {
			return new FavoriteManagementResponse[size];
		}
	};
	
	/**
	 * Constructor.
	 */
	public FavoriteManagementResponse() {
		// Empty
	}

	/**
	 * Constructor.
	 *
	 * @param in
	 *            Input parcel.
	 */
	public FavoriteManagementResponse(final Parcel in) {
		super(in);
		
		// Read after super(in) to match writeToParcel, which writes this int after the superclass
		// data.
		favoMgmtErrorCode = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(favoMgmtErrorCode);
	}
}
