/*
 * Base for a state machine that runs a chain of transfer actions over one shared context. The
 * constructor builds the engine, sends the engine's log output to Logger with this class's TAG,
 * and initialises the engine as SIMPLE. It then calls generateStateDiagram so a subclass can
 * register its own transitions. startStateMachine adds the start and finish transitions, creates
 * the machine in CSTATE_INIT and fires CEVENT_GOGOGO with the context.
 */
package com.huawei.videocloud.framework.pluginbase.server;

import com.huawei.oss.statemachine.OSPStateMachine;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.huawei.oss.statemachine.logger.LoggerCallbackListener;
import com.huawei.oss.statemachine.logger.StateMachineLog;
import com.elrotec.framework.plugable.Logger;

/**
 * 组合状态机
 */
public abstract class ComboStateMachineBase<C extends ComboContextBase<C, ?, ?>> {
    protected static final String CSTATE_INIT = "c_state_init";

    protected static final String CEVENT_GOGOGO = "c_event_gogogo";

    protected static final String CEVENT_FINISH = "c_event_finish";

    protected static final String CSTATE_FINISH = "c_state_fini";

    protected final String TAG = getClass().getSimpleName();

    protected OSPStateMachine<String, String, C> engine;

    public ComboStateMachineBase() {
        engine = new OSPStateMachine<String, String, C>();
        StateMachineLog.getInstance().setLogger(new LoggerCallbackListener() {
            @Override
            public void fatal(String s) {
                Logger.e(TAG, s);
            }

            @Override
            public void error(String s) {
                Logger.e(TAG, s);
            }

            @Override
            public void warn(String s) {
                Logger.w(TAG, s);
            }

            @Override
            public void info(String s) {
                Logger.i(TAG, s);
            }

            @Override
            public void debug(String s) {
                Logger.d(TAG, s);
            }
        });
        engine.init(OSPStateMachine.StateMatineType.SIMPLE);

        // Runs inside the base constructor, so an override runs before the subclass's own field
        // initialisers and constructor body.
        generateStateDiagram();
    }

    public void startStateMachine(String startTransfer, ComboTransferActionBase<C> startAction, C comboContext) {
        // startTransfer is the state entered from CSTATE_INIT on CEVENT_GOGOGO, and startAction is
        // the action run for that move.
        engine.register(CSTATE_INIT, startTransfer, CEVENT_GOGOGO, startAction);
        // Pairs CEVENT_FINISH with CSTATE_FINISH and no callback, so finishing runs no action;
        // toEnd in ComboTransferActionBase fires this event.
        engine.register(CSTATE_FINISH, CEVENT_FINISH, (MethodCallbackListener<String, String, C>) null);

        engine.create(CSTATE_INIT);
        engine.fire(CEVENT_GOGOGO, comboContext);
        Logger.d(TAG, "Start state machine with state: " + startTransfer);
    }

    /**
     * generate state machine execute flow chart
     */
    protected abstract void generateStateDiagram();
}
