/*
 * Builds and runs a squirrel-foundation state machine behind StateMachineInterface. init creates
 * the shared builder, the register calls add transitions to it, and create or clone builds a
 * running machine from it; fire, canAccept, logging, monitoring and graph export then act on that
 * machine. Every registered transition calls the nested implementation's callMethod, which hands
 * the transition to the callback listener held in the fired context.
 */
package com.huawei.oss.statemachine.impl.squirrel;

import com.huawei.oss.statemachine.condition.StateMachineCondition;
import com.huawei.oss.statemachine.inf.StateMachineInterface;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;
import com.huawei.oss.statemachine.listener.StateMachineContext;

import org.squirrelframework.foundation.component.SquirrelProvider;
import org.squirrelframework.foundation.fsm.DotVisitor;
import org.squirrelframework.foundation.fsm.Condition;
import org.squirrelframework.foundation.fsm.StateMachineBuilder;
import org.squirrelframework.foundation.fsm.StateMachineBuilderFactory;
import org.squirrelframework.foundation.fsm.StateMachineLogger;
import org.squirrelframework.foundation.fsm.StateMachinePerformanceMonitor;
import org.squirrelframework.foundation.fsm.impl.AbstractStateMachine;

public class SquirrelStatemachine<S, E, C> implements StateMachineInterface<S, E, C>
{
    /**
     * Typed on Object for state, event and context, so generic S, E and C values can be passed
     * straight to the library; it stays null until init runs.
     */
    private StateMachineBuilder<SquirrelStateMachineImpl, Object, Object, Object> builder;

    /**
     * Null until create or clone sets it, so fire, canAccept, logging, monitoring and
     * convertGraphic must come after one of them.
     */
    private SquirrelStateMachineImpl fsm;

    private StateMachineLogger fsmLogger;

    private StateMachinePerformanceMonitor performanceMonitor;

    @Override
    public void init()
    {
        builder = StateMachineBuilderFactory.create(SquirrelStateMachineImpl.class, Object.class, Object.class,
                Object.class);

    }

    @Override
    public void unInit()
    {

    }

    @Override
    public void register(S state, E event, StateMachineCondition<C> condition, MethodCallbackListener<S, E, C> listener)
    {
    }

    public void register(S source, S target, E event)
    {
        // The string "callMethod" is resolved by the library to the method of that name in
        // SquirrelStateMachineImpl, which receives from, to, event and context on each transition.
        builder.externalTransition().from(source).to(target).on(event).callMethod("callMethod");
    }

    /**
     * 状态机转换注册
     * 
     * @param source 初始状态
     * @param target 目的状态
     * @param event 事件
     * @param condition 条件
     * @param listener 监听器
     */
    public void register(S source, S target, E event, StateMachineCondition<C> condition,
            MethodCallbackListener<S, E, C> listener)
    {
        // Equal states give an internal transition, which stays within the state instead of
        // exiting and re-entering it; for example, register(A, A, E, c, l) guards event E inside
        // A. A null source throws a NullPointerException here.
        if (source.equals(target))
        {
            registerInternalTransition(source, event, condition);
        }
        else
        {
            registerExternalTransition(source, target, event, condition);
        }
    }

    /**
     * 注册内部转换
     * 
     * @param state 内部转换状态
     * @param event 事件
     * @param condition 条件
     */
    private void registerInternalTransition(S state, E event, StateMachineCondition<C> condition)
    {
        if (condition == null)
        {
            builder.internalTransition().within(state).on(event).callMethod("callMethod");
        }
        else
        {
            // The guard is wrapped in a SquirrelCondition, so the event is accepted only when the
            // wrapped condition holds for the fired context.
            builder.internalTransition().within(state).on(event).when(getCondition(condition)).callMethod("callMethod");
        }
    }

    /**
     * 注册外部转换
     * 
     * @param source 初始状态
     * @param target 目的状态
     * @param event 事件
     * @param condition 条件
     */
    private void registerExternalTransition(S source, S target, E event, StateMachineCondition<C> condition)
    {
        if (condition == null)
        {
            builder.externalTransition().from(source).to(target).on(event).callMethod("callMethod");
        }
        else
        {
            builder.externalTransition().from(source).to(target).on(event).when(getCondition(condition))
                    .callMethod("callMethod");
        }
    }

    @SuppressWarnings("unchecked")
    private Condition<Object> getCondition(StateMachineCondition<C> condition)
    {
        SquirrelCondition<C> squirrelCondition = new SquirrelCondition<C>();
        squirrelCondition.setCondition(condition);
        // The builder's context type is Object, so the adapter is cast through a wildcard type; by
        // erasure the cast does no runtime check, and the context handed to isSatisfied is
        // whatever fire received.
        return (Condition<Object>) (Condition<?>) squirrelCondition;
    }

    /**
     * 创建状态机实例
     * 
     * @param initState 状态机初始状态
     */
    public void create(S initState)
    {
        fsm = (SquirrelStateMachineImpl) builder.newStateMachine(initState);
    }

    /**
     * 拷贝状态机实例
     * 
     * @param state 状态机初始状态
     * @return 状态机
     */
    public StateMachineInterface<S, E, C> clone(S state)
    {
        // The copy shares this builder and its registered transitions but gets its own machine
        // starting at the given state; the logger and performance monitor are not carried over.
        SquirrelStatemachine<S, E, C> newFsm = new SquirrelStatemachine<S, E, C>();
        newFsm.builder = this.builder;
        newFsm.fsm = (SquirrelStateMachineImpl) newFsm.builder.newStateMachine(state);
        return newFsm;
    }

    /**
     * 启动状态机日志
     */
    public void startStateMachineLog()
    {
        fsmLogger = new StateMachineLogger(fsm);
        fsmLogger.startLogging();
    }

    /**
     * 停止状态机日志
     */
    public void stopStateMachineLog()
    {
        // Only valid after startStateMachineLog, because fsmLogger is null until that method runs.
        fsmLogger.onStateMachineTerminate();
    }

    /**
     * 添加状态机性能监听器
     */
    public void addPerformanceMonitor()
    {
        performanceMonitor = new StateMachinePerformanceMonitor("State Machine Performance Info");
        fsm.addDeclarativeListener(performanceMonitor);
    }

    /**
     * 移除状态机性能监听器
     */
    public void removePerformanceMonitor()
    {
        fsm.removeDeclarativeListener(performanceMonitor);
        // Prints the collected timing model to standard output once the monitor is detached;
        // addPerformanceMonitor must have run first.
        System.out.println(performanceMonitor.getPerfModel());
    }

    /**
     * 触发事件
     * 
     * @param event 事件
     * @param context 上下文
     */
    public void fire(E event, C context)
    {
        fsm.fire(event, context);
    }

    /**
     * 查看当前状态机能否接受event事件
     * 
     * @param event 事件标识
     * @param context 上下文
     * @return 是否可以触发
     */
    public boolean canAccept(E event, C context)
    {
        return fsm.canAccept(event);
    }

    /**
     * 生成状态机的流程图
     * 
     * @param path 文件生成路径
     */
    public void convertGraphic(String path)
    {
        // The visitor walks the machine's states and transitions, and convertDotFile then writes
        // the resulting graph to the given path.
        DotVisitor target = (DotVisitor)SquirrelProvider.getInstance().newInstance(DotVisitor.class);
        fsm.accept(target);
        target.convertDotFile(path);
    }

    static class SquirrelStateMachineImpl
            extends
            AbstractStateMachine<SquirrelStateMachineImpl, Object, Object, Object>
    {

        protected void callMethod(Object state, Object nextState, Object event, Object context)
        {
            // The context given to fire must be a StateMachineContext with a callback listener
            // set; any other object fails the cast, and a missing listener throws a
            // NullPointerException.
            StateMachineContext stateMachineContext = (StateMachineContext) context;
            stateMachineContext.getCallbackListener().callBack(state, nextState, event, stateMachineContext);
        }
    }
}
