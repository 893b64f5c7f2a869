/*
 * A process-wide logging front that forwards state machine messages to a pluggable
 * LoggerCallbackListener. Each message gets a fixed prefix, and it is dropped while no listener is
 * set.
 */
package com.huawei.oss.statemachine.logger;

/**
 * 状态机输出日志
 * 
 */
public class StateMachineLog
{
    private static final Object syncLock = new Object();

    private static StateMachineLog instance = null;

    private LoggerCallbackListener logger;

    private StateMachineLog()
    {

    }

    /**
     * Lazy double-checked creation: the first null check skips the lock once the instance exists,
     * and the second one, inside the lock, stops two racing threads from each creating an
     * instance.
     */
    public static StateMachineLog getInstance()
    {
        if (null == instance)
        {
            synchronized (syncLock)
            {
                if (null == instance)
                {
                    instance = new StateMachineLog();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the listener for every caller of the shared instance; passing null turns all output
     * off.
     */
    public void setLogger(LoggerCallbackListener listener)
    {
        logger = listener;
    }

    /**
     * 致命错误日志
     * 
     * @param input 日志信息
     */
    public void fatal(String input)
    {
        if (null != logger)
        {
            // The prefix is joined directly to the text, so fatal("stop") reaches the listener as
            // "[Statemachine]stop".
            logger.fatal("[Statemachine]" + input);
        }
    }

    /**
     * 错误日志
     * 
     * @param input 日志信息
     */

    public void error(String input)
    {
        if (null != logger)
        {
            logger.error("[Statemachine]" + input);
        }
    }

    /**
     * 警告日志
     * 
     * @param input 日志信息
     */
    public void warn(String input)
    {
        if (null != logger)
        {
            logger.warn("[Statemachine]" + input);
        }
    }

    /**
     * 提示日志
     * 
     * @param input 日志信息
     */
    public void info(String input)
    {
        if (null != logger)
        {
            logger.info("[Statemachine]" + input);
        }
    }

    /**
     * 调试日志
     * 
     * @param input 日志信息
     */
    public void debug(String input)
    {
        if (null != logger)
        {
            logger.debug("[Statemachine]" + input);
        }
    }
}
