/*
 * One step of a combo state machine. The engine calls callBack, which stores the context and runs
 * the subclass's doAction. The action then moves the machine on with toNext(event), or ends it
 * with toEnd, which first hands the combo response to the outer callback and then fires the finish
 * event.
 */
package com.huawei.videocloud.framework.pluginbase.server;

import com.huawei.oss.statemachine.OSPStateMachine;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.elrotec.framework.plugable.Logger;

/**
 * 组合状态机转移行为
 */
public abstract class ComboTransferActionBase<C extends ComboContextBase<C, ?, ?>> implements MethodCallbackListener<String, String, C> {
    /**
     * Combo context
     */
    C comboContext;

    /**
     * TAG
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void callBack(String fromState, String state, String event, C comboContext) {
        // Stored for toNext and toEnd; before the first callBack this is null, and both of them do
        // nothing.
        this.comboContext = comboContext;
        Logger.d(TAG, "Begin do action in state [" + state + "] with event [" + event + "], from [" + fromState + "]");
        doAction(fromState, state, event, comboContext);
    }

    /**
     * Do action.
     * 
     * @param fromState original state
     * @param state current state
     * @param event event
     * @param comboContext combo context
     */
    protected abstract void doAction(String fromState, String state, String event, C comboContext);

    protected void toNext(String event) {
        if (comboContext != null) {
            OSPStateMachine<String, String, C> engine = comboContext.getStateMachine();
            engine.fire(event, comboContext);
        }
    }

    protected void toEnd() {
        if (comboContext != null) {
            // The outer callback runs before the machine moves to the finish state.
            comboContext.triggerCallback();

            OSPStateMachine<String, String, C> engine = comboContext.getStateMachine();
            engine.fire(ComboStateMachineBase.CEVENT_FINISH, comboContext);
        }
    }
}
