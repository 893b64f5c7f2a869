package com.huawei.oss.statemachine.listener;

/**
 * 状态机回调监听接口
 * 
 */
public interface MethodCallbackListener<S, E, C>
{
    /**
     * 状态转换回调
     * 
     * @param initState 初始状态
     * @param targetState 目标状态
     * @param event 触发事件
     * @param stateMachineContext 状态机上下文
     */
    void callBack(S initState, S targetState, E event, C stateMachineContext);
}
