package com.huawei.oss.statemachine;

import com.huawei.oss.statemachine.condition.StateMachineCondition;
import com.huawei.oss.statemachine.impl.simple.SimpleStatemachine;
import com.huawei.oss.statemachine.impl.squirrel.SquirrelStatemachine;
import com.huawei.oss.statemachine.inf.StateMachineInterface;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.huawei.oss.statemachine.listener.StateMachineContext;
import com.huawei.oss.statemachine.logger.LoggerCallbackListener;
import com.huawei.oss.statemachine.logger.StateMachineLog;

/**
 * Description:<br>
 * Define a generic interface for the state machine
 * 
 * 
 */
public class OSPStateMachine<S, E, C>
{

    /**
     * Define 2 types state machine , squrrel will be the default implementation
     */
    public enum StateMatineType
    {
        /**
         * Send method based realization, Provide callback method implementation
         */
        SIMPLE,
        /**
         * Use squirrel implementation
         */
        SQUIRREL
    }

    /**
     * Set only by init() and never replaced afterwards. Every other method delegates to it, so
     * calling register, create or fire before init throws NullPointerException.
     */
    private StateMachineInterface<S, E, C> mStateMachineImpl;

    /**
     * Description: <br>
     * Define init method to show that any work that needs to be done should be put in this method
     */
    public void init(StateMatineType smType)
    {
        // A second init keeps the implementation chosen the first time, even if smType differs,
        // but it still calls that implementation's init() again.
        logDebug("init with smType:" + smType);
        initStateMachineImpl(smType);
        mStateMachineImpl.init();
    }

    /**
     * Description: <br>
     * Set the log specific output class, the relevant log can also output string mode through this method
     */
    public void setLoggerListener(LoggerCallbackListener loggerListener)
    {
        logDebug("setLoggerListener, listener:" + loggerListener);
        // The listener is set on the instance returned by StateMachineLog.getInstance(), not on
        // this machine. The debug line above still goes to the previous logger.
        StateMachineLog.getInstance().setLogger(loggerListener);
    }

    private void logDebug(String log)
    {
        StateMachineLog.getInstance().debug(log);
    }

    private void initStateMachineImpl(StateMatineType smType)
    {
        if (mStateMachineImpl == null)
        {
            // A null smType throws NullPointerException here. Every value other than SIMPLE falls
            // to the squirrel implementation.
            switch (smType)
            {
            case SIMPLE:
                mStateMachineImpl = new SimpleStatemachine<S, E, C>();
                break;
            default:
                mStateMachineImpl = new SquirrelStatemachine<S, E, C>();
                break;
            }
        }
    }

    /**
     * Description: <br>
     * There are 2 states in the state machine matching process: one exact matching of exact state, the other is mapped
     * to all states.<br>
     * If meet the precision, preceding exact matching.<br>
     * This interface defines a State - Event - State - Callback chain.
     */
    public void register(S fromState, S toState, E event)
    {
        register(fromState, toState, event, null, null);
    }

    /**
     * Description: <br>
     * Same above
     */
    public void register(S fromState, S toState, E event, StateMachineCondition<C> condition)
    {
        register(fromState, toState, event, condition, null);
    }

    /**
     * Description: <br>
     * Same above
     */
    public void register(S fromState, S toState, E event, MethodCallbackListener<S, E, C> callback)
    {
        register(fromState, toState, event, null, callback);
    }

    /**
     * Description: <br>
     * Same above
     */
    public void register(S fromState, S toState, E event, StateMachineCondition<C> condition,
            MethodCallbackListener<S, E, C> callback)
    {
        // Produces log text such as "register: [A] -> GO/ready -> [B], callback: pkg.Cb". The
        // condition and callback parts are left out when those are null.
        String conditionDescription = condition != null ? "/" + condition.getDescription() : "";
        String callbackDescription = callback != null ? ", callback: " + callback.getClass().getName() : "";

        logDebug("register: [" + fromState + "] -> " + event + conditionDescription + " -> [" + toState + "]"
                + callbackDescription);
        mStateMachineImpl.register(fromState, toState, event, condition, callback);
    }

    /**
     * Description: <br>
     * Defines an Ester (*) - Event - Optional state - Callback chain. <br>
     * To run any state (*) under an event, you can transition to a fixed state, or you can choose to keep the state
     */
    public void register(S toState, E event, MethodCallbackListener<S, E, C> callback)
    {
        // Wildcard registration with no guard condition.
        register(toState, event, null, callback);
    }

    /**
     * Description: <br>
     * Same above
     */
    public void register(S toState, E event, StateMachineCondition<C> condition,
            MethodCallbackListener<S, E, C> callback)
    {
        String conditionDescription = condition != null ? "/" + condition.getDescription() : "";
        String callbackDescription = callback != null ? ", callback: " + callback.getClass().getName() : "";

        // "[ * ]" marks a transition that applies from any current state.
        logDebug("register: [ * ] -> " + event + conditionDescription + " -> [" + toState + "]" + callbackDescription);
        mStateMachineImpl.register(toState, event, condition, callback);
    }

    /**
     * Description: <br>
     * Create a initial state for this state machine
     */
    public void create(S initState)
    {
        logDebug("create with initState:" + initState);
        mStateMachineImpl.create(initState);
    }

    /**
     * Description: <br>
     * Create a new machine instance with the default initialization state, using the current instance as source
     */
    public OSPStateMachine<S, E, C> clone(S initState)
    {
        logDebug("clone with initState:" + initState);
        OSPStateMachine<S, E, C> instance = new OSPStateMachine<S, E, C>();
        // The copy takes the cloned implementation directly, so init() must not be called on it.
        // In the simple implementation, the copy shares the registered transitions with this
        // machine.
        instance.mStateMachineImpl = this.mStateMachineImpl.clone(initState);
        return instance;
    }

    /**
     * Description: <br>
     * (1) When processing any data, if a state related to this data already exists, the fire must be called. <br>
     * (2) The operation in the data flow is passed to the state machine by the context <br>
     */
    public void fire(E event, C context)
    {
        // A context that is a StateMachineContext gets a reference to this wrapper before
        // dispatch, so callbacks can reach the machine. The cast assumes the context's S and E
        // match this machine's.
        if (context instanceof StateMachineContext<?, ?, ?>)
        {
            @SuppressWarnings("unchecked")
            StateMachineContext<S, E, C> machineContext = (StateMachineContext<S, E, C>) context;
            machineContext.setStateMachine(this);
        }
        mStateMachineImpl.fire(event, context);
    }

    /**
     * Description: <br>
     * Based on the current state, accepts events with specific context
     */
    public boolean canAccept(E event, C context)
    {
        // Only evaluates matching actions and guards; the current state is not changed.
        boolean canAccept = mStateMachineImpl.canAccept(event, context);
        logDebug("canAccept event:" + event + " with context:" + context + " is:" + canAccept);
        return canAccept;
    }

    /**
     * Description: <br>
     * Transfer graphic view to file, the suffix dot is displayed using the graphviz program
     */
    public void convertGraphic(String file)
    {
        // The simple implementation appends ".dot" to the given name and writes nothing when no
        // state is registered.
        mStateMachineImpl.convertGraphic(file);
    }

    /**
     * Description: <br>
     * Clear resources that need to be destroyed
     */
    public void unInit()
    {
        mStateMachineImpl.unInit();
    }

}
