package com.huawei.videocloud.logic.impl.player.right.callback;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.ui.player.bean.Playable;

/**
 * 播放权限校验处理完成的回调，通知上层播放结果。
 * 
 * 
 */
public interface PlayRightCallback
{

    /**
     * 权限校验成功
     * 
     * @param playable
     *            播放对象
     * @param playback
     *            播放核心实例
     */
    public void onPlayRightSuccess(Playable playable, PlayerCore playback);

    /**
     * 权限校验失败
     * 
     */
    public void onPlayRightFailed(ErrorResult config);

}
