package com.elrotec.plugable.api;

import android.content.Context;

import java.util.Map;

/**
 * 统计业务逻辑
 *
 */

public interface IstatLogic {


    /**
     * 初始化统计
     *
     * @param atcivity 当前activity
     * @param pack     传参
     */
    void init(Context context, String atcivity, Map<String, String> pack);


    /*----------页面-----------------*/

    /**
     * 启动页面用户计时统计
     *
     * @param atcivityName 页面名称
     */
    void startPage(Context context, String atcivityName);


    /**
     * 结束页面用户计时统计
     */
    void stopPage(Context context);


    /*----------统计事件-----------------*/


    /**
     * 统计事件
     *
     * @param eventId 事件id
     */
    void onEvent(String eventId);

    /**
     * 统计事件
     *
     * @param eventId    事件id
     * @param eventLabel 事件名称
     */
    void onEvent(String eventId, String eventLabel);

    /**
     * 统计事件
     *
     * @param eventId    事件id
     * @param eventLabel 事件名称
     * @param pack       传参
     */
    void onEvent(String eventId, String eventLabel, Map<String, String> pack);


    /**
     * 统计事件
     *
     * @param eventLabel 事件名称
     */
    void onEvent(String eventId, int eventLabel);


    /**
     * 统计事件
     *
     * @param eventLabel 事件名称
     */
    void onEvent(String eventId, String eventAction, int eventLabel);

    /**
     * 统计事件
     *
     * @param eventId    事件id
     * @param eventLabel 事件名称
     * @param pack       传参
     */
    void onEvent(String eventId, String eventAction, Map<String, String> pack, int eventLabel);


    /**
     * 统计错误信息
     *
     * @param throwable 异常
     * @param pack      传参
     */
    void onError(Throwable throwable, Map<String, String> pack);

    /**
     * 统计错误信息
     *
     * @param eventLabel 事件名称
     * @param pack       传参
     */
    void onError(String eventLabel, Map<String, String> pack);

    /**
     * 设置测试模式
     *
     * @param debug 是否测试
     */
    void setDebugMode(boolean debug);

    /***
     * 设置参数
     *
     * @param id    存入参数 key
     * @param param 存入参数name
     */
    void setParams(String id, String param);
}
