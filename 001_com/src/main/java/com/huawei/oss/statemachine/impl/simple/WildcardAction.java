/*
 * Holds a transition that applies from any current state: it has no source state, only the target
 * state, the triggering event, an optional guard and an optional callback. It is filled through
 * its setters on registration and read by the current state after its exact actions.
 */
package com.huawei.oss.statemachine.impl.simple;

import com.huawei.oss.statemachine.condition.StateMachineCondition;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;

/**
 * Description: <br>
 * Describes an action
 * 
 * 
 */
public class WildcardAction<S, E, C>
{
    private S targetState;
    private E event;
    private StateMachineCondition<C> guardCondition;
    private MethodCallbackListener<S, E, C> callback;

    public S getTargetState()
    {
        return targetState;
    }

    public void setTargetState(S targetState)
    {
        this.targetState = targetState;
    }

    public E getEvent()
    {
        return event;
    }

    public void setEvent(E event)
    {
        this.event = event;
    }

    public StateMachineCondition<C> getGuardCondition()
    {
        return guardCondition;
    }

    public void setGuardCondition(StateMachineCondition<C> guardCondition)
    {
        this.guardCondition = guardCondition;
    }

    public MethodCallbackListener<S, E, C> getCallback()
    {
        return callback;
    }

    public void setCallback(MethodCallbackListener<S, E, C> callback)
    {
        this.callback = callback;
    }

    @Override
    public String toString()
    {
        // Prints the same prefix as an exact action; only the missing source state tells them
        // apart.
        return "SimpleAction [targetState=" + targetState + ", event=" + event + ", guardCondition=" + (guardCondition !=null ? guardCondition.getDescription() : null) + "]";
    }
    
}
