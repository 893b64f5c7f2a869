/*
 * Adapts the LoggerBridge calls onto a standard ILogger service looked up from the framework once,
 * at construction, forwarding each setting and each log call unchanged. When that lookup returns
 * null, every method becomes a no-op, so logging through this bridge then produces no output at
 * all.
 */
package com.elrotec.framework.plugable;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.standard.ILogger;

/**
 * 标准的日志实现桥
 *
 *
 */
class StandardLoggerBridge extends Logger.LoggerBridge
{

    // 标准日志
    private ILogger base = null;

    /**
     * 构造方法
     */
    StandardLoggerBridge()
    {
        // 查找标准日志服务
        Object obj = Framework.getInstance().findService(".standard.ILogger");

        // 直接强转
        if (obj != null)
        {
            // The cast throws ClassCastException if the registered object is not an ILogger, and
            // that exception propagates out of Logger.attachService.
            base = (ILogger) obj;
            // The service is switched on at creation, so logging works without a separate enable
            // call.
            base.enable(true);
        }
    }

    @Override
    void enable(boolean enabled)
    {
        // Every method repeats this null check because base stays null for the bridge's whole life
        // when the service was not found.
        if (base != null)
            base.enable(enabled);
    }

    @Override
    void setWriteConsole(boolean enabled)
    {
        if (base != null)
            base.setWriteConsole(enabled);
    }

    @Override
    void setBaseDir(String baseDir)
    {
        if (base != null)
            base.setBaseDir(baseDir);
    }

    @Override
    void setFileMaxSize(long maxSize)
    {
        if (base != null)
            base.setFileMaxSize(maxSize);
    }

    @Override
    void setFileAmount(int amount)
    {
        if (base != null)
            base.setFileAmount(amount);
    }

    @Override
    void setFileRemainPeriod(int period)
    {
        if (base != null)
            base.setFileRemainPeriod(period);
    }

    @Override
    void setLogLevel(int level)
    {
        if (base != null)
            base.setLogLevel(level);
    }

    @Override
    void verbose(String tag, String msg)
    {
        // Log calls map to the service's short names: verbose to v, debug to d, info to i, warn to
        // w, error to e.
        if (base != null)
            base.v(tag, msg);
    }

    @Override
    void debug(String tag, String msg)
    {
        if (base != null)
            base.d(tag, msg);
    }

    @Override
    void info(String tag, String msg)
    {
        if (base != null)
            base.i(tag, msg);
    }

    @Override
    void warn(String tag, String msg)
    {
        if (base != null)
            base.w(tag, msg);
    }

    @Override
    void error(String tag, String msg)
    {
        if (base != null)
            base.e(tag, msg);
    }

    @Override
    void verbose(String tag, String msg, Throwable throwable)
    {
        if (base != null)
            base.v(tag, msg, throwable);
    }

    @Override
    void debug(String tag, String msg, Throwable throwable)
    {
        if (base != null)
            base.d(tag, msg, throwable);
    }

    @Override
    void info(String tag, String msg, Throwable throwable)
    {
        if (base != null)
            base.i(tag, msg, throwable);
    }

    @Override
    void warn(String tag, String msg, Throwable throwable)
    {
        if (base != null)
            base.w(tag, msg, throwable);
    }

    @Override
    void error(String tag, String msg, Throwable throwable)
    {
        if (base != null)
            base.e(tag, msg, throwable);
    }

}
