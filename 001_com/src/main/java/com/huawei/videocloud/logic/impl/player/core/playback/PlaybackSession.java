package com.huawei.videocloud.logic.impl.player.core.playback;

import android.content.Context;

import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;

public final class PlaybackSession {

    private Context context;

    /**
     * SessionService中的当前会话
     */
    public Session session = null;

    public PlaybackSession(Context context) {
        this.context = context;
        // The session is read once at construction and is not refreshed afterwards.
        session = SessionService.getInstance().getSession();
    }

    /**
     * DRM settings handed to the player. The client knows no DRM server, so the content plays
     * without DRM; the player logs go where App opened the player library's log.
     */
    public DRMInfo getDRMConfig() {
        return new DRMInfo("", "", "/sdcard/Himovie/CBGLog");
    }

}
