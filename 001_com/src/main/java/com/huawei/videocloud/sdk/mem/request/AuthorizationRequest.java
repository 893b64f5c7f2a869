package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.Prop;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * @ClassName AuthorizationRequest
 * @Description Asks whether the user may play a content, and if not, which products grant it.
 */
@Root(name = "AuthorizationReq")
public class AuthorizationRequest extends BaseRequest implements Parcelable {

    @Element(name = "contentid", required = true)
    private String contentId;

    @Element(name = "contenttype", required = true)
    private ContentType contentType;

    /**
     * 1 for playing (the only value the client sends).
     */
    @Element(name = "businesstype", required = true)
    private int businessType;

    /**
     * 1 for playing the content itself.
     */
    @Element(name = "playtype", required = true)
    private int playType;

    /**
     * Series of an episode. Null leaves the element out.
     */
    @Element(name = "fathervodid", required = false)
    private String fatherVodId;

    /**
     * Parts of the returned products to leave out. Null leaves the element out.
     */
    @ElementArray(name = "properties", required = false)
    private Prop[] properties;

    public AuthorizationRequest(String contentId, int businessType, int playType, ContentType contentType) {
        this.contentId = contentId;
        this.businessType = businessType;
        this.playType = playType;
        this.contentType = contentType;
    }

    public AuthorizationRequest(String contentId, int businessType, int playType, ContentType contentType,
            String fatherVodId) {
        this(contentId, businessType, playType, contentType);
        this.fatherVodId = fatherVodId;
    }

    public String getContentId() {
        return contentId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setProperties(Prop[] properties) {
        this.properties = properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel constructor reads the same fields in the same order after the base fields.
        super.writeToParcel(out, flags);
        out.writeString(contentId);
        out.writeParcelable(contentType, flags);
        out.writeInt(businessType);
        out.writeInt(playType);
        out.writeString(fatherVodId);
        out.writeTypedArray(properties, flags);
    }

    public static final Creator<AuthorizationRequest> CREATOR = new Creator<AuthorizationRequest>() {
        @Override
        public AuthorizationRequest[] newArray(int size) {
            return new AuthorizationRequest[size];
        }

        @Override
        public AuthorizationRequest createFromParcel(Parcel in) {
            return new AuthorizationRequest(in);
        }
    };

    public AuthorizationRequest(Parcel in) {
        super(in);
        contentId = in.readString();
        contentType = in.readParcelable(ContentType.class.getClassLoader());
        businessType = in.readInt();
        playType = in.readInt();
        fatherVodId = in.readString();
        properties = in.createTypedArray(Prop.CREATOR);
    }
}
