package com.huawei.videocloud.logic.cast;

public interface CastListener {
    /**
     * 状态监听
     * 
     * @param newStaus 新的状态
     * @param oldStaus 老的状态
     */
    void onStatusChanged(CastStatus newStaus, CastStatus oldStaus);

    /**
     * 进度监听
     */
    void onProgressUpdated(long progress, long currentTime);
}
