/*
 * Describes one change to the user's favourites as an XML FavoMgmtReq body, filled through setters
 * after the no-argument constructor. Of the three fields, only the content id can be read back.
 * writeToParcel and the Parcel constructor both handle the base fields first, then action, content
 * id and content type in that order.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName FavoriteManagementRequest
 * @Description Adds a content to the user's favourites or deletes it from them.
 */
@Root(name = "FavoMgmtReq")
public class FavoriteManagementRequest extends BaseRequest implements Parcelable {

    /**
     * "ADD" or "DELETE".
     */
    @Element(name = "action", required = true)
    private String action;

    /**
     * Required; it names the content to add or delete.
     */
    @Element(name = "contentid", required = true)
    private String contentId;

    /**
     * The content type as a ContentType name, e.g. "VIDEO_VOD".
     */
    @Element(name = "contenttype", required = false)
    private String contentType;

    public FavoriteManagementRequest() {
        super();
    }

    /**
     * Stored as given, with no check against the values listed on the field.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * The only getter; it lets a holder of the request see which content the change concerns.
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * Takes the name as a string, not a ContentType object, so the text is sent as given. Null
     * leaves the optional element out.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(action);
        out.writeString(contentId);
        out.writeString(contentType);
    }

    public static final Creator<FavoriteManagementRequest> CREATOR = new Creator<FavoriteManagementRequest>() {
        @Override
        public FavoriteManagementRequest[] newArray(int size) {
            return new FavoriteManagementRequest[size];
        }

        @Override
        public FavoriteManagementRequest createFromParcel(Parcel in) {
            return new FavoriteManagementRequest(in);
        }
    };

    /**
     * Must read in writeToParcel's order, or the strings land in the wrong fields.
     */
    public FavoriteManagementRequest(Parcel in) {
        super(in);
        action = in.readString();
        contentId = in.readString();
        contentType = in.readString();
    }
}
