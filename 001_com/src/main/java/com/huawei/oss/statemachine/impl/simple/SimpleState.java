/*
 * Wraps one current state of the simple machine together with the exact actions registered from it
 * and the wildcard actions registered from any state. canAccept and fire both scan the exact list
 * first and then the wildcard list, comparing events with equals and skipping any action whose
 * guard the context does not satisfy. On fire, each matching action asks the owning machine,
 * through the change-state listener, to move to its target, and then runs its callback. The lists
 * are held by reference, so actions registered later still show up here.
 */
package com.huawei.oss.statemachine.impl.simple;

import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.huawei.oss.statemachine.logger.StateMachineLog;

import java.util.LinkedList;

/**
 * Description: <br>
 * Represents the status of state machine
 * 
 * 
 */
public class SimpleState<S, E, C>
{

    private S state;
    private LinkedList<SimpleAction<S, E, C>> actions;
    private LinkedList<WildcardAction<S, E, C>> wildcardActions;
    /**
     * Set by the owning machine right after construction; when it is null, fire runs callbacks but
     * moves no state.
     */
    private ChangeStateCallbackListener<S, E, C> changeStateCallback;

    /**
     * Stores the lists as given, without copying, so it sees later additions made through the
     * machine.
     */
    public SimpleState(S state, LinkedList<SimpleAction<S, E, C>> actions, LinkedList<WildcardAction<S, E, C>> wildcardActions)
    {
        this.state = state;
        this.actions = actions;
        this.wildcardActions = wildcardActions;
    }

    public S getState()
    {
        return state;
    }

    public void setState(S state)
    {
        this.state = state;
    }

    public LinkedList<SimpleAction<S, E, C>> getAction()
    {
        return actions;
    }

    public void setActions(LinkedList<SimpleAction<S, E, C>> actions)
    {
        this.actions = actions;
    }

    public LinkedList<WildcardAction<S, E, C>> getWildcardActions()
    {
        return wildcardActions;
    }

    public void setWildcardActions(LinkedList<WildcardAction<S, E, C>> wildcardActions)
    {
        this.wildcardActions = wildcardActions;
    }

    public ChangeStateCallbackListener<S, E, C> getChangeStateCallback()
    {
        return changeStateCallback;
    }

    public void setChangeStateCallback(ChangeStateCallbackListener<S, E, C> changeStateCallback)
    {
        this.changeStateCallback = changeStateCallback;
    }

    /**
     * Answers true at the first action whose event matches and whose guard is absent or satisfied;
     * exact actions are tried before wildcard ones, and nothing here changes state or runs a
     * callback.
     */
    public boolean canAccept(E event, C context)
    {
        //exact match
        if (actions != null && !actions.isEmpty())
        {
            for (SimpleAction<S, E, C> action : actions)
            {
                if (action.getEvent().equals(event))
                {
                    if (action.getGuardCondition() != null)
                    {
                        if (action.getGuardCondition().isSatisfied(context))
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is satified.");
                        }
                        else
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is not satified.");
                            // A failed guard only skips this action, so another action for the
                            // same event with a different guard can still match.
                            continue;
                        }
                    }
                    return true;
                }
            }
        }

        // wildcard match
        if (wildcardActions != null && !wildcardActions.isEmpty())
        {
            for (WildcardAction<S, E, C> action : wildcardActions)
            {
                if (action.getEvent().equals(event))
                {
                    if (action.getGuardCondition() != null)
                    {
                        if (action.getGuardCondition().isSatisfied(context))
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is satified.");
                        }
                        else
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is not satified.");
                            continue;
                        }
                    }
                    return true;
                }
            }
        }
        // Reached when the event has no action or every matching action's guard failed, including
        // when both lists are null or empty.
        return false;
    }
    
    /**
     * Unlike canAccept, it does not stop at the first match: every exact action, and then every
     * wildcard action, that matches the event and passes its guard gets its state change and
     * callback. For example, with an exact A -go-> B and a wildcard * -go-> C, both unguarded,
     * firing go from A switches to B, then to C, and runs both callbacks.
     */
    public void fire(E event, C context)
    {

        //exact match
        if (actions != null && !actions.isEmpty())
        {
            for (SimpleAction<S, E, C> action : actions)
            {
                if (action.getEvent().equals(event))
                {
                    if (action.getGuardCondition() != null)
                    {
                        if (action.getGuardCondition().isSatisfied(context))
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is satified.");
                        }
                        else
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is not satified.");
                            continue;
                        }
                    }
                    if (changeStateCallback != null)
                    {
                        // The state change is requested before the callback runs, so a callback
                        // that queries the machine already sees the target state.
                        changeStateCallback.changeStateCallback(action.getTargetState(), event);
                    }
                    MethodCallbackListener<S, E, C> callback = action.getCallback();
                    if (callback != null)
                    {
                        StateMachineLog.getInstance().info("action from state:" + this.state + " in event:" + event + " matched, fire method callback.");
                        // Exact actions pass their own registered source state to the callback.
                        callback.callBack(action.getSourceState(), action.getTargetState(), action.getEvent(), context);
                    }
                }
            }
        }

        // wildcard match
        if (wildcardActions != null && !wildcardActions.isEmpty())
        {
            for (WildcardAction<S, E, C> action : wildcardActions)
            {
                if (action.getEvent().equals(event))
                {
                    if (action.getGuardCondition() != null)
                    {
                        if (action.getGuardCondition().isSatisfied(context))
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is satified.");
                        }
                        else
                        {
                            StateMachineLog.getInstance().debug("condition:" + action.getGuardCondition().getDescription() + " with context:" + context + " is not satified.");
                            continue;
                        }
                    }
                    if (changeStateCallback != null)
                    {
                        changeStateCallback.changeStateCallback(action.getTargetState(), event);
                    }
                    MethodCallbackListener<S, E, C> callback = action.getCallback();
                    if (callback != null)
                    {
                        StateMachineLog.getInstance().info("wildcardAction from state:" + this.state + " in event:" + event + " matched, fire method callback.");
                        // Wildcard actions have no source, so the state this object wraps is
                        // passed; the machine may already have moved on, but this field is
                        // unchanged, so the callback gets the state the event was fired in.
                        callback.callBack(this.state, action.getTargetState(), action.getEvent(), context);
                    }
                }
            }
        }
    }

    @Override
    public String toString()
    {
        // Used in the machine's log lines, so the log shows the bare state value.
        return String.valueOf(state);
    }
    
}
