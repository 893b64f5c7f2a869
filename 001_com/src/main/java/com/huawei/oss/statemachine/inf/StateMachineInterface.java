package com.huawei.oss.statemachine.inf;

import com.huawei.oss.statemachine.condition.StateMachineCondition;
import com.huawei.oss.statemachine.listener.MethodCallbackListener;

/**
 * 状态机通用接口
 * 
 */
public interface StateMachineInterface<S, E, C>
{
    /**
     * 状态机环境初始化
     */
    void init();

    /**
     * 状态机环境去初始化
     */
    void unInit();

    /**
     * 状态机转换注册
     * 
     * @param start 初始状态
     * @param end 目的状态
     * @param event 事件
     * @param condition 条件
     * @param listener 监听器
     */
    void register(S start, S end, E event, StateMachineCondition<C> condition, MethodCallbackListener<S, E, C> listener);

    /**
     * 状态机转换注册
     * 
     * @param start 初始状态
     * @param event 事件
     * @param condition 条件
     * @param listener 监听器
     */

    void register(S start, E event, StateMachineCondition<C> condition, MethodCallbackListener<S, E, C> listener);

    /**
     * 状态机实例创建
     * 
     * @param state 初始状态
     */
    void create(S state);

    /**
     * 拷贝状态机实例
     * 
     * @param state 状态机初始状态
     * @return 状态机
     */
    StateMachineInterface<S, E, C> clone(S state);

    /**
     * 触发事件
     * 
     * @param event 事件
     * @param context 上下文
     */
    void fire(E event, C context);

    /**
     * 查看当前状态机能否接受event事件
     * 
     * @param event 事件标识
     * @param context 上下文
     * @return 是否可以触发
     */
    boolean canAccept(E event, C context);

    /**
     * 生成状态机的流程图
     * 
     * @param path 文件生成路径
     */
    void convertGraphic(String path);
}
