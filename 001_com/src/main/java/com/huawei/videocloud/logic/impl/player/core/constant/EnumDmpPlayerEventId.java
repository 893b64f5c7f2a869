package com.huawei.videocloud.logic.impl.player.core.constant;

/**
 * 
 * Player Library开放给DMP的事件ID
 * 
 *
 */
public enum EnumDmpPlayerEventId {

    /**
     * 播放错误等异常事件
     */
    PLAY_ERROR_EVENT,
    
    /**
     * 进入缓冲中
     */
    START_BUFFERING_EVENT,

    /**
     * 结束缓冲中
     */
    END_BUFFERING_EVENT,    

    /**
     * 在缓冲过程中更新缓冲的百分比
     */
    UPDATE_BUFFERING_PERCENT_EVENT,    
	
	/**
	 * 播放结束
	 */
	END_PLAY_EVENT,
	
	/**
	 * 可以开始播放了
	 */
    PREPARED_PLAY_EVENT,
    
    /**
     * 正在播放中
     */
    START_PLAYING_EVENT,
    
    /**
     * 结束seek的时候抛的事件
     */
    SEEK_COMPLETE, 
    
    /**
     * 码流信息
     */
    PLAY_INFO_EVENT,
    
}
