package com.huawei.videocloud.sdk.mem.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @ClassName PlayRecordRequest
 * @Description Reports the start or the end of playing a content. All elements are optional; a
 * null value is left out.
 */
@Root(name = "PlayRecordReq")
public class PlayRecordRequest extends BaseRequest implements Parcelable {

    /**
     * What is reported, e.g. start or stop of playing.
     */
    @Element(name = "recordtype", required = false)
    private String recordtype;

    /**
     * The content played (for VODs the VOD id).
     */
    @Element(name = "channel", required = false)
    private String channel;

    /**
     * "3" for a VOD.
     */
    @Element(name = "playtype", required = false)
    private String playtype;

    @Element(name = "nextchannel", required = false)
    private String nextchannel;

    /**
     * The product that granted the play right.
     */
    @Element(name = "productid", required = false)
    private String productId;

    public PlayRecordRequest() {
        super();
    }

    public void setRecordtype(String recordtype) {
        this.recordtype = recordtype;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    public void setNextchannel(String nextchannel) {
        this.nextchannel = nextchannel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(recordtype);
        out.writeString(channel);
        out.writeString(playtype);
        out.writeString(nextchannel);
        out.writeString(productId);
    }

    public static final Creator<PlayRecordRequest> CREATOR = new Creator<PlayRecordRequest>() {
        @Override
        public PlayRecordRequest[] newArray(int size) {
            return new PlayRecordRequest[size];
        }

        @Override
        public PlayRecordRequest createFromParcel(Parcel in) {
            return new PlayRecordRequest(in);
        }
    };

    public PlayRecordRequest(Parcel in) {
        super(in);
        recordtype = in.readString();
        channel = in.readString();
        playtype = in.readString();
        nextchannel = in.readString();
        productId = in.readString();
    }
}
