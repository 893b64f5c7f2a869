package com.huawei.oss.statemachine.logger;

/**
 * 日志输出回调接口
 * 
 */
public interface LoggerCallbackListener
{
    /**
     * 致命错误日志输出
     * 
     * @param msg 日志信息
     */
    void fatal(String msg);

    /**
     * 错误日志输出
     * 
     * @param msg 日志信息
     */
    void error(String msg);

    /**
     * 警告日志输出
     * 
     * @param msg 日志信息
     */
    void warn(String msg);

    /**
     * 一般性流程输出
     * 
     * @param msg 日志信息
     */
    void info(String msg);

    /**
     * 调试信息详细输出
     * 
     * @param msg 日志信息
     */
    void debug(String msg);
}
