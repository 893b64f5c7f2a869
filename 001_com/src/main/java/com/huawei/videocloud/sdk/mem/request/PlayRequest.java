/*
 * Names one media file of a content and how to play it, for an XML PlayReq body. All three values
 * are fixed by the constructor. The Parcel constructor reads the base fields and then the two ids
 * and the type in the order writeToParcel writes them.
 */
package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName PlayRequest
 * @Description Asks for the play URL of one media file of a content.
 */
@Root(name = "PlayReq")
public class PlayRequest extends BaseRequest implements Parcelable {

    @Element(name = "contentid", required = true)
    private String contentId;

    /**
     * Picks which media file of the content is to be played.
     */
    @Element(name = "mediaid", required = true)
    private String mediaId;

    /**
     * 1 plays the content, 2 a live channel, 5 a clip (trailer).
     */
    @Element(name = "playtype", required = true)
    private int playType;

    /**
     * Stores the values unchecked. For example, playType 5 with a content id and media id asks for
     * that content's clip.
     */
    public PlayRequest(String contentId, String mediaId, int playType) {
        this.contentId = contentId;
        this.mediaId = mediaId;
        this.playType = playType;
    }

    /**
     * The only getter; the media id and the play type cannot be read back.
     */
    public String getContentId() {
        return contentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(contentId);
        out.writeString(mediaId);
        out.writeInt(playType);
    }

    public static final Creator<PlayRequest> CREATOR = new Creator<PlayRequest>() {
        @Override
        public PlayRequest[] newArray(int size) {
            return new PlayRequest[size];
        }

        @Override
        public PlayRequest createFromParcel(Parcel in) {
            return new PlayRequest(in);
        }
    };

    /**
     * Reads the fields in writeToParcel's order; a change on one side must be made on the other.
     */
    public PlayRequest(Parcel in) {
        super(in);
        contentId = in.readString();
        mediaId = in.readString();
        playType = in.readInt();
    }
}
