/*
 * Bundles everything the player needs to start one item: media type, title, resume position, the
 * on-demand item and the next one, the episode list, channel, program bill, recording task and
 * flags. It travels between Android components as a Parcelable, so the Parcel constructor and
 * writeToParcel must handle the same fields in the same order. Two static helpers read bookmark
 * start and end times from the current session's custom config and convert them to milliseconds.
 */
package com.huawei.videocloud.ui.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.PvrTask;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

/**
 * 标识可播放实体
 */
public class Playable implements Parcelable {

    public VideoEnum videoType;
    /**
     * 片名或其他列表显示名
     */
    public String title;

    // 播放时长
    public int playPosition = 0;

    public Vod vod;

    public Vod nextVod;

    public List<Vod> vodList;

    public Channel channel;

    public PlayBill playBill;

    private PvrTask pvrTask;

    private boolean pvrFlag;

    public boolean isFavorite;

    public boolean isDownloaded = false;
    
    public String sessionId;
    
    public boolean isTrailer = false;

    /**
     * Android calls this to rebuild a Playable from a Parcel, and it hands the work to the Parcel
     * constructor.
     */
    public static final Creator<Playable> CREATOR = new Creator<Playable>() {
        @Override
        public Playable createFromParcel(Parcel in) {
            return new Playable(in);
        }

        @Override
        public Playable[] newArray(int size) {
            return new Playable[size];
        }
    };

    /**
     * Reads the bookmark end time string from the session's custom config, parses it as whole
     * seconds and scales it, so "30" gives 30000. Returns 0 when there is no session, no config,
     * or a null or empty string. Non-numeric text makes parseInt throw NumberFormatException.
     * Values above 2147483 seconds wrap when multiplied by 1000.
     */
    public static int getBookmarkEndMillis() {
        Session session = SessionService.getInstance().getSession();
        if (session != null) {
            CustomConfig customConfig = session.getCustomConfig();
            if (customConfig != null && customConfig.getBookmarkEndtime() != null
                    && !customConfig.getBookmarkEndtime().isEmpty()) {
                return Integer.parseInt(customConfig.getBookmarkEndtime()) * 1000;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getBookmarkEndMillis but for the start time. "5" gives 5000, and a missing
     * session, config or value gives 0.
     */
    public static int getBookmarkStartMillis() {
        Session session = SessionService.getInstance().getSession();
        if (session != null) {
            CustomConfig customConfig = session.getCustomConfig();
            if (customConfig != null && customConfig.getBookmarkStarttime() != null
                    && !customConfig.getBookmarkStarttime().isEmpty()) {
                return Integer.parseInt(customConfig.getBookmarkStarttime()) * 1000;
            }
        }
        return 0;
    }

    public Playable() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other would shift every later read.
     */
    public Playable(Parcel in) {
        videoType = in.readParcelable(VideoEnum.class.getClassLoader());
        title = in.readString();
        playPosition = in.readInt();
        vod = in.readParcelable(Vod.class.getClassLoader());
        nextVod = in.readParcelable(Vod.class.getClassLoader());
        vodList = in.readArrayList(Vod.class.getClassLoader());
        channel = in.readParcelable(Channel.class.getClassLoader());
        playBill = in.readParcelable(PlayBill.class.getClassLoader());
        pvrTask = in.readParcelable(PvrTask.class.getClassLoader());
        // readValue returns an Object, and the cast unboxes it. This only works because
        // writeToParcel wrote these flags with writeValue as Boolean.
        pvrFlag = (boolean) in.readValue(Boolean.class.getClassLoader());
        isFavorite = (boolean) in.readValue(Boolean.class.getClassLoader());
        isDownloaded = (boolean) in.readValue(Boolean.class.getClassLoader());
        sessionId = in.readString();
        isTrailer = (boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that the Parcel constructor reads back, field for
        // field.
        dest.writeParcelable(videoType, flags);
        dest.writeString(title);
        dest.writeInt(playPosition);
        dest.writeParcelable(vod, flags);
        dest.writeParcelable(nextVod, flags);
        // Written with writeList so the constructor can restore it with readArrayList using the
        // Vod class loader.
        dest.writeList(vodList);
        dest.writeParcelable(channel, flags);
        dest.writeParcelable(playBill, flags);
        dest.writeParcelable(pvrTask, flags);
        dest.writeValue(pvrFlag);
        dest.writeValue(isFavorite);
        dest.writeValue(isDownloaded);
        dest.writeString(sessionId);
        dest.writeValue(isTrailer);
    }

}
