package com.huawei.videocloud.controller.personal.bean;

import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.io.Serializable;

/**
 * combobookmark contains a bookmark and its vod, playbill and channel
 */
public class ComboBookmark implements Serializable {

    /**
     * Fixed serial id; every field here must remain serializable for stored or passed instances to
     * load.
     */
    private static final long serialVersionUID = -1305811561144266922L;

    public Bookmark bookmark; // bookmark

    /**
     * Null when the bookmark's parent id is "-1" or no matching VOD came back.
     */
    public Vod parent; // the bookmark's parent Vod

    public Vod myself; // the bookmark's self Vod

    public PlayBill playBill;

    public Channel channel;

    /**
     * Not filled in by BookmarkController.
     */
    public PlayItemInfo localItemInfo;

    /**
     * Starts at -1, not a valid list position.
     */
    private int index = -1;

    /**
     * init
     */
    public ComboBookmark() {
        super();
    }
}
