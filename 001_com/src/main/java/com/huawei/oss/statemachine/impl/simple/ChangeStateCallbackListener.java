package com.huawei.oss.statemachine.impl.simple;

/**
 * Description: notified when a matched action <br>
 * leads to a target state
 * 
 *
 */
interface ChangeStateCallbackListener<S, E, C>
{

    /**
     * Description: Switch to the given target state on the given event
     */
    void changeStateCallback(S toState, E event);
}
