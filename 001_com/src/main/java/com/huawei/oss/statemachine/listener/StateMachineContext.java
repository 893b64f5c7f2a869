/*
 * Base class for the context passed to fire; it carries the callback listener that each transition
 * invokes, together with the owning machine. Both fields start null and are set only through their
 * setters.
 */
package com.huawei.oss.statemachine.listener;

import com.huawei.oss.statemachine.OSPStateMachine;

/**
 * 状态机上下文基类
 * 
 */
public abstract class StateMachineContext<S, E, C>
{
    /**
     * 状态机实例
     */
    private OSPStateMachine<S, E, C> stateMachine;

    /**
     * 状态机回调监听类
     */
    private MethodCallbackListener<S, E, C> callbackListener;

    /**
     * 获取状态机实例
     * 
     * @return 返回stateMachine
     */
    public OSPStateMachine<S, E, C> getStateMachine()
    {
        return stateMachine;
    }

    /**
     * 设置状态机实例
     * 
     * @param stateMachine 要设置的stateMachine
     */
    public void setStateMachine(OSPStateMachine<S, E, C> stateMachine)
    {
        this.stateMachine = stateMachine;
    }

    /**
     * 获取状态机回调监听类
     * 
     * @return 返回callbackListener
     */
    public MethodCallbackListener<S, E, C> getCallbackListener()
    {
        // SquirrelStateMachineImpl reads this on every transition, so it must be set before any
        // event is fired with this context.
        return callbackListener;
    }

    /**
     * 设置状态机回调监听类
     * 
     * @param callbackListener 要设置的callbackListener
     */
    public void setCallbackListener(MethodCallbackListener<S, E, C> callbackListener)
    {
        this.callbackListener = callbackListener;
    }
}
