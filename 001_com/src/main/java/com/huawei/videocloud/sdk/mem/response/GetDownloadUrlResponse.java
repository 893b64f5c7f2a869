/*
 * Holds the reply to a download-URL request: a required integer return code, an optional message
 * and URL, and two optional restriction lists, parsed from a GetDownloadUrlResponse element.
 * Because strict is false, unmapped elements are ignored. The Parcel constructor and writeToParcel
 * move these five fields, after BaseResponse's data, in one shared order.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;

import java.util.List;
import java.util.concurrent.locks.Condition;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="GetDownloadUrlResponse",strict=false)
public class GetDownloadUrlResponse extends BaseResponse implements Parcelable{
	
	/**
	 * Because required is true, XML without a retcode element fails to parse instead of leaving
	 * the field at 0.
	 */
	@Element(name = "retcode", required = true)
	private int retcode;
	
	/**
	 * Unlike retcode, this element and the remaining ones may be missing, and their fields then
	 * stay null.
	 */
	@Element(name = "retmsg", required = false)
	private String retmsg;	
	
	@Element(name = "downloadUrl", required = false)
	private String downloadUrl;	
	
	@ElementList(name = "contentRestriction", required = false)
	private List<Condition> contentRestriction;	
	
	@ElementList(name = "productRestriction", required = false)
	private List<Condition> productRestriction;	
	
	
	public int getRetcode() {
		return retcode;
	}

	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	

	public List<Condition> getContentRestriction() {
		return contentRestriction;
	}

	public void setContentRestriction(List<Condition> contentRestriction) {
		this.contentRestriction = contentRestriction;
	}

	public List<Condition> getProductRestriction() {
		return productRestriction;
	}

	public void setProductRestriction(List<Condition> productRestriction) {
		this.productRestriction = productRestriction;
	}

	// CHECKSTYLE:OFF
	public static final Creator<GetDownloadUrlResponse> CREATOR = new Creator<GetDownloadUrlResponse>() {
		// CHECKSTYLE:ON
		@Override
		public GetDownloadUrlResponse createFromParcel(final Parcel in) {
			return new GetDownloadUrlResponse(in);
		}

		@Override
		public GetDownloadUrlResponse[] newArray(final int size) {
			return new GetDownloadUrlResponse[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are among the parceled fields, so no flags are reported.
		return 0;
	}

	public GetDownloadUrlResponse() {
		// Empty
	}

	/**
	 * Constructor.
	 *
	 * @param in
	 *            Input parcel.
	 */
	public GetDownloadUrlResponse(final Parcel in) {
		super(in);
		
		// The order must mirror writeToParcel: retcode, retmsg, downloadUrl, then the two lists.
		// One mismatch misaligns every later value; for example, if retmsg were not written,
		// retmsg would receive the downloadUrl string.
		retcode = in.readInt();
		retmsg = in.readString();
		downloadUrl = in.readString();
		contentRestriction = in.readArrayList(Condition.class.getClassLoader());
		productRestriction = in.readArrayList(Condition.class.getClassLoader());
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(retcode);
		dest.writeString(retmsg);
		dest.writeString(downloadUrl);
		dest.writeList(contentRestriction);
		dest.writeList(productRestriction);
	}

	
}
