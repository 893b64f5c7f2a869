package com.huawei.oss.statemachine.condition;

/**
 * Description<br>
 * 
 */
public interface StateMachineCondition<C> {

    /**
     *Used for name the current condition, used in output state machine view 
     */
    String name();
    
    /**
     * Judge whether the condition is satisfied according to the context
     */
    boolean isSatisfied(C context);
    
    /**
     *This information describes a condition for display on a state machine view 
     */
    String getDescription();
}
