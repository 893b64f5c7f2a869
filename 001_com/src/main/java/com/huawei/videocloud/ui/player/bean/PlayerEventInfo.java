/*
 * Describes one player event: an event id fixed at construction, plus a progress value and an
 * error result that callers fill in.
 */
package com.huawei.videocloud.ui.player.bean;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.logic.impl.player.core.constant.EnumDmpPlayerEventId;

public final class PlayerEventInfo {

    public int progress;

    public ErrorResult config;

    private EnumDmpPlayerEventId eventId;

    public PlayerEventInfo(EnumDmpPlayerEventId eventId) {
        this.eventId = eventId;
    }
}
