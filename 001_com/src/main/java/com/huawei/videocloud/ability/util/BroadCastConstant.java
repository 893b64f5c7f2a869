/*
 * Intent action strings that parts of the app broadcast to signal player control, session, server
 * and subscription events to each other. The private constructor keeps the class a holder of
 * constants only.
 */
package com.huawei.videocloud.ability.util;

/**
 * <广播常量>. <广播常量>
 */
public class BroadCastConstant
{
  //通知关闭所有页面但未关闭应用
    public static final String CLOSE_APP = "com.turkcell.tv.closeAPP";
    
  //通知释放播放器资源
    public static final String RELEASE_PLAYER = "com.turkcell.tv.releasePlayer";
    
    //通知停止播放器
    public static final String STOP_PLAYER = "com.turkcell.tv.stopPlayer";
    
    //epg服务器崩溃广播
    public static final String EPG_SERVER_CRASH = "com.turkcell.tv.epg.crash";
    
    //session过期通知广播
    public static final String SESSION_TIME_OUT = "com.turkcell.tv.session.timeout";
    
    //订购成功
    public static final String SUBSCRIBE_SUCCESS = "com.huawei.ott.subscribeSuccess";
    
    //取消用户播放权限
    public static final String USER_CANCEL_PLAY_RIGHT = "com.huawei.ott.userCancelPlayRight";

	private BroadCastConstant()
    {

    }
}
