package com.elrotec.framework.plugable;

import android.util.Log;

import com.elrotec.plugable.api.standard.ILogger;

/**
 * The standard logger service (".standard.ILogger"), writing to logcat. Logger switches to it
 * through StandardLoggerBridge once it is registered.
 *
 * A message is written while logging is enabled, console output is on and its level is at least
 * the set level. This logger writes no files, so the file settings are accepted and dropped.
 */
public class LogcatLogger implements ILogger
{

    private boolean enabled = true;

    private boolean writeConsole = true;

    private int logLevel = Logger.VERBOSE;

    @Override
    public void enable(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public void setWriteConsole(boolean enabled)
    {
        this.writeConsole = enabled;
    }

    @Override
    public void setBaseDir(String baseDir)
    {
        // no log files
    }

    @Override
    public void setFileMaxSize(long maxSize)
    {
        // no log files
    }

    @Override
    public void setFileAmount(int amount)
    {
        // no log files
    }

    @Override
    public void setFileRemainPeriod(int period)
    {
        // no log files
    }

    @Override
    public void setLogLevel(int level)
    {
        this.logLevel = level;
    }

    private boolean loggable(int level)
    {
        return enabled && writeConsole && level >= logLevel;
    }

    @Override
    public void v(String tag, String msg)
    {
        if (loggable(Logger.VERBOSE))
            Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg)
    {
        if (loggable(Logger.DEBUG))
            Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg)
    {
        if (loggable(Logger.INFO))
            Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg)
    {
        if (loggable(Logger.WARN))
            Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg)
    {
        if (loggable(Logger.ERROR))
            Log.e(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable throwable)
    {
        if (loggable(Logger.VERBOSE))
            Log.v(tag, msg, throwable);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable)
    {
        if (loggable(Logger.DEBUG))
            Log.d(tag, msg, throwable);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable)
    {
        if (loggable(Logger.INFO))
            Log.i(tag, msg, throwable);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable)
    {
        if (loggable(Logger.WARN))
            Log.w(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable)
    {
        if (loggable(Logger.ERROR))
            Log.e(tag, msg, throwable);
    }

}
