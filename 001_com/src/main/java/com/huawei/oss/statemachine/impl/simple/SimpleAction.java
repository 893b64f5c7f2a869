/*
 * Holds one registered transition: the state it leaves, the state it enters, the triggering event,
 * an optional guard and an optional callback. The state machine fills it through the setters when
 * a transition is registered. A state reads it back through the getters when an event is tested or
 * fired.
 */
package com.huawei.oss.statemachine.impl.simple;

import com.huawei.oss.statemachine.condition.StateMachineCondition;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;

/**
 * Description: <br>
 * Define a State - Event - State - Callback chain
 * 
 * 
 */
public class SimpleAction<S, E, C>
{
    private S sourceState;
    private S targetState;
    private E event;
    /**
     * May be null; then the action matches on the event alone.
     */
    private StateMachineCondition<C> guardCondition;
    private MethodCallbackListener<S, E, C> callback;

    public S getSourceState()
    {
        return sourceState;
    }

    public void setSourceState(S sourceState)
    {
        this.sourceState = sourceState;
    }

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
        // The guard is shown by its description, and the callback is left out.
        return "SimpleAction [sourceState=" + sourceState + ", targetState=" + targetState + ", event=" + event + ", guardCondition=" + (guardCondition !=null ? guardCondition.getDescription() : null) + "]";
    }
    
}
