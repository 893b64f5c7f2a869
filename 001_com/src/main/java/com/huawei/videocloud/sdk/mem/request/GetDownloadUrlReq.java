/*
 * Names one media file of a content for an XML GetDownloadUrlReq body. The no-argument constructor
 * leaves every field empty, so all four values come from the setters. The Parcel constructor reads
 * the base fields and then the two ids, type and business type in the order writeToParcel writes
 * them.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName GetDownloadUrlReq
 * @Description Asks for the download URL of one media file of a content.
 */
@Root(name = "GetDownloadUrlReq")
public class GetDownloadUrlReq extends BaseRequest implements Parcelable {

    /**
     * Required; together with mediaId it picks the file.
     */
    @Element(name = "contentid", required = true)
    private String contentId;

    /**
     * The content type as a ContentType name, e.g. "VIDEO_VOD".
     */
    @Element(name = "contenttype", required = true)
    private String contentType;

    /**
     * 1 (the only value the client sends).
     */
    @Element(name = "businesstype", required = true)
    private int businessType;

    /**
     * Picks one media file of the content.
     */
    @Element(name = "mediaid", required = true)
    private String mediaId;

    /**
     * If setBusinessType is never called, the int stays 0 and is still written, not the 1 the
     * field comment gives.
     */
    public GetDownloadUrlReq() {
        super();
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Takes the type name as a string, so the text is sent unchanged.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(contentId);
        out.writeString(contentType);
        out.writeInt(businessType);
        out.writeString(mediaId);
    }

    public static final Creator<GetDownloadUrlReq> CREATOR = new Creator<GetDownloadUrlReq>() {
        @Override
        public GetDownloadUrlReq[] newArray(int size) {
            return new GetDownloadUrlReq[size];
        }

        @Override
        public GetDownloadUrlReq createFromParcel(Parcel in) {
            return new GetDownloadUrlReq(in);
        }
    };

    /**
     * Reads each field in writeToParcel's order; reordering one side breaks the round trip.
     */
    public GetDownloadUrlReq(Parcel in) {
        super(in);
        contentId = in.readString();
        contentType = in.readString();
        businessType = in.readInt();
        mediaId = in.readString();
    }
}
