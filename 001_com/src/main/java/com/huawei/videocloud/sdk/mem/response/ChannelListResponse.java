package com.huawei.videocloud.sdk.mem.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Bean component returned by ChannelList interface: one page of the channels of a live category
 * and the programmes now on air on them.
 */
@Root(name = "ChannelListResp", strict = false)
public class ChannelListResponse extends BaseActionResponse implements Parcelable {

    /**
     * Total number of channels of the category (not only those returned).
     */
    @Element(name = "counttotal", required = false)
    private int counttotal;

    /**
     * Empty, not null, when the element is absent.
     */
    @ElementList(name = "channellist", required = false)
    private List<Channel> channelList = new ArrayList<Channel>();

    /**
     * The programme on air on each returned channel that has one (PlayBill.getChannelId names the
     * channel); empty when the server sends none.
     */
    @ElementList(name = "playbilllist", required = false)
    private List<PlayBill> playBillList = new ArrayList<PlayBill>();

    public int getChannelCount() {
        return counttotal;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public List<PlayBill> getPlayBillList() {
        return playBillList;
    }

    // CHECKSTYLE:OFF
    public static final Creator<ChannelListResponse> CREATOR = new Creator<ChannelListResponse>() {
        // CHECKSTYLE:ON
        @Override
        public ChannelListResponse createFromParcel(final Parcel in) {
            return new ChannelListResponse(in);
        }

        @Override
        public ChannelListResponse[] newArray(final int size) {
            return new ChannelListResponse[size];
        }
    };

    /**
     * Constructor.
     */
    public ChannelListResponse() {
        // Empty
    }

    /**
     * Constructor.
     *
     * @param in
     *            Input parcel.
     */
    public ChannelListResponse(final Parcel in) {
        super(in);
        // Same order as writeToParcel: the count, the channels, then the programmes.
        counttotal = in.readInt();
        channelList = in.readArrayList(Channel.class.getClassLoader());
        playBillList = in.readArrayList(PlayBill.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(counttotal);
        dest.writeList(channelList);
        dest.writeList(playBillList);
    }
}
