/*
 * Names one bookmark to delete, by type and content id, for an XML DeleteBookmarkReq body. A
 * caller fills it through the two setters after the no-argument constructor. Both sides of the
 * Parcel round trip handle the base fields first, then the type and the id.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName DeleteBookmarkRequest
 * @Description Deletes the bookmark of one content.
 */
@Root(name = "DeleteBookmarkReq")
public class DeleteBookmarkRequest extends BaseRequest implements Parcelable {

    /**
     * The bookmark type, see BookmarkType (0 for VODs).
     */
    @Element(name = "bookmarktype", required = true)
    private int bookmarkType;

    /**
     * Required; the setter is the only way to give it a value.
     */
    @Element(name = "contentid", required = true)
    private String contentId;

    public DeleteBookmarkRequest() {
        super();
    }

    /**
     * If this is never called, the type stays 0, which the field comment gives as the VOD type.
     */
    public void setBookmarkType(int bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(bookmarkType);
        out.writeString(contentId);
    }

    public static final Creator<DeleteBookmarkRequest> CREATOR = new Creator<DeleteBookmarkRequest>() {
        @Override
        public DeleteBookmarkRequest[] newArray(int size) {
            return new DeleteBookmarkRequest[size];
        }

        @Override
        public DeleteBookmarkRequest createFromParcel(Parcel in) {
            return new DeleteBookmarkRequest(in);
        }
    };

    /**
     * Reads in the same order writeToParcel writes, so a change on one side must be made on the
     * other.
     */
    public DeleteBookmarkRequest(Parcel in) {
        super(in);
        bookmarkType = in.readInt();
        contentId = in.readString();
    }
}
