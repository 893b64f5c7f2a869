/*
 * Holds a bookmark query result: an optional list of Bookmark entries and an integer error code.
 * It is parsed from a GetBMResp element under strict rules and parceled after BaseActionResponse's
 * data. The parcel holds the list first and then the error code, and the constructor reads them in
 * that same order.
 */
package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Bookmark;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetBMResp", strict = true)
public class GetBMResponse extends BaseActionResponse implements Parcelable {
	
	/**
	 * This stays null when bklist is absent, so callers of getBookmarkList must handle null as
	 * well as an empty list.
	 */
	@ElementList(name = "bklist", required = false)
	private List<Bookmark> bklist;
	
	@Element(name = "errorCode", required = false)
	private int errorCode;

	
	public List<Bookmark> getBookmarkList() {
        return bklist;
    }

	public void setBookmarkList(List<Bookmark> bklist) {
		this.bklist = bklist;
	}

	public int getGetBMErrorCode(){
		return errorCode;
	}
	
	public void setGetBMErrorCode(int errorCode){
		this.errorCode = errorCode;
	}
	
	 // CHECKSTYLE:OFF
    public static final Creator<GetBMResponse> CREATOR = new Creator<GetBMResponse>()
    // CHECKSTYLE:ON

    {
        @Override
        public GetBMResponse createFromParcel(final Parcel in) {
            return new GetBMResponse(in);
        }

        @Override
        public GetBMResponse[] newArray(final int size) {
            return new GetBMResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public GetBMResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public GetBMResponse(final Parcel in) {
        super(in);
        
        // The Bookmark class loader lets readArrayList rebuild the elements that writeList stored.
        // A null list comes back null.
        bklist = in.readArrayList(Bookmark.class.getClassLoader());
    
        errorCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Order matters here, because the constructor reads this list before the int.
        dest.writeList(bklist);
        dest.writeInt(errorCode);
    }
}
