/*
 * Implements the machine interface on plain collections: register stores exact actions in a
 * per-source-state map and state-independent actions in one shared list, create picks the starting
 * state, and fire hands the event to the current SimpleState. That state calls back into
 * changeStateCallback, which swaps in a new SimpleState for the target, so create or clone must
 * run before fire or canAccept. convertGraphic writes the registered transitions as a Graphviz dot
 * file.
 */
package com.huawei.oss.statemachine.impl.simple;

import com.huawei.oss.statemachine.condition.StateMachineCondition;
import com.huawei.oss.statemachine.inf.StateMachineInterface;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.huawei.oss.statemachine.logger.StateMachineLog;

import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: <br>
 * Simple state machine implementation, minimum rely on the framework implementation<br>
 * Support out simple view.
 * 
 * 
 */
public class SimpleStatemachine<S, E, C> implements ChangeStateCallbackListener<S, E, C>,
        StateMachineInterface<S, E, C>
{

    private SimpleState<S, E, C> currentState;
    /**
     * Keyed by source state in first-registration order, which also fixes the node order in the
     * dot output; target states get an empty entry too.
     */
    private LinkedHashMap<S, LinkedList<SimpleAction<S, E, C>>> transactions;
    private LinkedList<WildcardAction<S, E, C>> wildcardActions;

    @Override
    public void init()
    {
    }

    @Override
    public void register(S sourceState, S targetState, E event, StateMachineCondition<C> condition,
            MethodCallbackListener<S, E, C> callback)
    {
        // Appends rather than replaces, so registering the same state and event twice keeps both
        // actions, and both fire.
        LinkedList<SimpleAction<S, E, C>> actions = getStateActions(sourceState);
        SimpleAction<S, E, C> action = new SimpleAction<S, E, C>();
        action.setSourceState(sourceState);
        action.setTargetState(targetState);
        action.setEvent(event);
        action.setGuardCondition(condition);
        action.setCallback(callback);
        actions.add(action);
        
        // Target state init
        getStateActions(targetState);
    }

    @Override
    public void register(S toState, E event, StateMachineCondition<C> condition,
            MethodCallbackListener<S, E, C> callback)
    {
        WildcardAction<S, E, C> action = new WildcardAction<S, E, C>();
        action.setTargetState(toState);
        action.setEvent(event);
        action.setGuardCondition(condition);
        action.setCallback(callback);
        LinkedList<WildcardAction<S, E, C>> actions = getWildcardActions();
        actions.add(action);
        
        // Target state init
        getStateActions(toState);
    }
    
    /**
     * Created lazily so that register, create and convertGraphic all work on a fresh instance.
     */
    private LinkedHashMap<S, LinkedList<SimpleAction<S, E, C>>> getTransactions()
    {
        if (this.transactions == null)
        {
            this.transactions = new LinkedHashMap<S, LinkedList<SimpleAction<S, E, C>>>();
        }
        return transactions;
    }
    
    /**
     * Returns the live list stored in the map, creating and storing an empty one for an unseen
     * state, so callers may add to it directly.
     */
    private LinkedList<SimpleAction<S, E, C>> getStateActions(S state)
    {
        LinkedList<SimpleAction<S, E, C>> actions;
        if (!getTransactions().keySet().contains(state))
        {
            actions = new LinkedList<SimpleAction<S, E, C>>();
            getTransactions().put(state, actions);
        }
        else
        {
            actions = getTransactions().get(state);
        }
        return actions;
    }
    
    public LinkedList<WildcardAction<S, E, C>> getWildcardActions()
    {
        if (wildcardActions == null)
        {
            wildcardActions = new LinkedList<WildcardAction<S, E, C>>();
        }
        return wildcardActions;
    }

    @Override
    public void create(S initState)
    {
        changeToState(initState);
    }

    private void changeToState(S state)
    {
        // A new SimpleState object is built on every change, but its action lists are the same
        // objects held in the map and the wildcard list.
        this.currentState = new SimpleState<S, E, C>(state, getStateActions(state), getWildcardActions());
        this.currentState.setChangeStateCallback(this);
    }
    
    @Override
    public StateMachineInterface<S, E, C> clone(S initState)
    {
        SimpleStatemachine<S, E, C> newInstance = new SimpleStatemachine<S, E, C>();
        // Only references are assigned, so the clone and this machine share one transition map and
        // one wildcard list; a later registration on either is seen by both, while each keeps its
        // own current state. If nothing was registered yet, the clone creates its own collections.
        newInstance.transactions = transactions;
        newInstance.wildcardActions = wildcardActions;
        newInstance.changeToState(initState);
        return newInstance;
    }

    @Override
    public void fire(E event, C context)
    {
        StateMachineLog.getInstance().debug("fire func enter, event:" + event + ", context:" + context);
        // Requires create or clone to have set a current state first; currentState is null until
        // then.
        currentState.fire(event, context);
        StateMachineLog.getInstance().debug("fire func leave,  event:" + event + ", context:" + context);
    }

    @Override
    public void changeStateCallback(S targetState, E event)
    {
        // An equal target means a self-loop, or a wildcard pointing at the current state: the
        // current SimpleState object is kept and only a debug line is logged.
        boolean result = !targetState.equals(this.currentState.getState());
        if (result)
        {
            StateMachineLog.getInstance().info(
                    ">>>>>>>>>change state from [" + this.currentState + "] -> [" + targetState + "] in event:" + event);
            changeToState(targetState);
        }
        else
        {
            StateMachineLog.getInstance().debug("retain state:" + this.currentState + " in event:" + event);
        }
    }
    
    @Override
    public boolean canAccept(E event, C context)
    {
        return this.currentState.canAccept(event, context);
    }
    
    @Override
    public void convertGraphic(String fileName)
    {
        StateMachineLog.getInstance().debug("transactions:" + getTransactions());
        StateMachineLog.getInstance().debug("wildcardActions:" + getWildcardActions());
        Set<S> keys = getTransactions().keySet();
        // With no registered state nothing is written and no file is created.
        if (keys != null && !keys.isEmpty())
        {
            // .dot is always appended, so passing "out" writes out.dot.
            fileName += ".dot";
            StringBuilder fileContent = new StringBuilder();
            fileContent.append("digraph {\n");
            fileContent.append("compound=true;\n");
            fileContent.append("subgraph cluster_StateMachine {\n");
            fileContent.append("label=\"" + this.getClass().getName() + "\";\n");

            StringBuilder stateContent = new StringBuilder();
            StringBuilder eventContent = new StringBuilder();
            for (S state : keys)
            {
                stateContent.append(state + " [label=\"" +state + "\"];\n");
                // The state is already a key, so this only reads the list and adds no entry while
                // the key set is being iterated.
                LinkedList<SimpleAction<S, E, C>> actions = getStateActions(state);
                if (actions != null && !actions.isEmpty())
                {
                    
                    for (SimpleAction<S, E, C> action : actions)
                    {
                        String event = action.getEvent().toString();
                        StateMachineCondition<C> gurdCondition = action.getGuardCondition();
                        if (gurdCondition != null && !StringUtils.isEmpty(gurdCondition.getDescription()))
                        {
                            // For example, an event go with the guard description ok gives the
                            // edge label "go [ok]"; an empty description leaves just the event.
                            event += " ["  + gurdCondition.getDescription() + "]";
                        }
                        eventContent.append(action.getSourceState() + " -> " + action.getTargetState() + " [ label=\"" + event + "\"];\n");
                    }
                }
                LinkedList<WildcardAction<S, E, C>> wildcardActions = getWildcardActions();
                if (wildcardActions != null && !wildcardActions.isEmpty())
                {
                    for (WildcardAction<S, E, C> action : wildcardActions)
                    {
                        String event = action.getEvent().toString();
                        StateMachineCondition<C> gurdCondition = action.getGuardCondition();
                        if (gurdCondition != null && !StringUtils.isEmpty(gurdCondition.getDescription()))
                        {
                            event += " ["  + gurdCondition.getDescription() + "]";
                        }
                        // Wildcard actions are drawn once per registered state, as an edge from
                        // each state to the target, since they apply from any state.
                        eventContent.append(state + " -> " + action.getTargetState() + " [ label=\"" + event + "\"];\n");
                    }
                }
            }
            
            fileContent.append(stateContent).append("\n");
            fileContent.append(eventContent);
            // The two braces close the cluster subgraph and the digraph opened above.
            fileContent.append("}}");
            saveFile(fileName, fileContent.toString());
        }
    }

    private void saveFile(String fileName, String fileContent)
    {
        try (FileWriter fw = new FileWriter(fileName))
        {
            fw.write(fileContent);
        }
        catch (IOException e)
        {
            // A write failure is printed to standard error and does not reach the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void unInit()
    {
    }
    
}
