/*
 * Adapts a StateMachineCondition to the squirrel-foundation Condition interface, so the library
 * can evaluate a guard on a transition. The wrapped condition is not passed to a constructor; it
 * is set afterwards through setCondition.
 */
package com.huawei.oss.statemachine.impl.squirrel;

import com.huawei.oss.statemachine.condition.StateMachineCondition;

import org.squirrelframework.foundation.fsm.Condition;

/**
 * 状态机条件适配类
 * 
 */
public class SquirrelCondition<C> implements Condition<C>
{

    private StateMachineCondition<C> condition;

    /**
     * @return the condition
     */
    public StateMachineCondition<C> getCondition()
    {
        return condition;
    }

    /**
     * @param condition the condition to set
     */
    public void setCondition(StateMachineCondition<C> condition)
    {
        this.condition = condition;
    }

    @Override
    public boolean isSatisfied(C context)
    {
        // With no wrapped condition, the transition is always allowed, and name and description
        // come back null. Otherwise each call is passed on to the wrapped condition.
        return condition == null ? true : condition.isSatisfied(context);
    }

    @Override
    public String name()
    {
        return condition == null ? null : condition.name();
    }

    public String getDescription()
    {
        return condition == null ? null : condition.getDescription();
    }

}
