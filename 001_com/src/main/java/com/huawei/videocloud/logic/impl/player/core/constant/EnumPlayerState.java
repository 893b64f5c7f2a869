package com.huawei.videocloud.logic.impl.player.core.constant;

/**
 * HA Player Library的状态
 * 
 * @hide
 * 
 */
public enum EnumPlayerState
{
    /**
     * 初始化状态
     */
    IDLE_PLAYERSTATE,

    /**
     * 播放错误状态
     */
    PLAY_ERROR_PLAYERSTATE,

    /**
     * 播放广告状态
     */
    ADVERTISEMENT_PLAYERSTATE,

    /**
     * 缓冲状态
     */
    BUFFERING_PLAYERSTATE,

    /**
     * 播放状态
     */
    PLAYING_PLAYERSTATE,

    /**
     * 暂停状态
     */
    PAUSEING_PLAYERSTATE,

    /**
     * 挂起状态
     */
    SUSPEND_PLAYERSTATE,

    /**
     * 播放结束状态
     */
    PLAYOVER_PLAYERSTATE,

}
