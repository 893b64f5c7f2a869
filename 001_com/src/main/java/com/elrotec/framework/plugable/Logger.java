/*
 * Routes static logging calls and settings through a swappable bridge: by default a logcat writer,
 * replaced by a bridge to the framework's standard logger service once attachService finds one.
 * Every setter is ignored while a lock password is set, and unlockSetting with the same password
 * clears the lock; the logging calls themselves are never gated by it. When hiding of exception
 * details is on, the throwable overloads turn the exception into a short label appended to the
 * message instead of passing the throwable on, so no stack trace reaches the bridge.
 */
package com.elrotec.framework.plugable;

import android.util.Log;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

import java.io.FileNotFoundException;
import java.net.BindException;
import java.security.acl.NotOwnerException;
import java.sql.SQLException;
import java.util.ConcurrentModificationException;
import java.util.MissingResourceException;
import java.util.jar.JarException;

/**
 * 日志的外观类
 *
 *
 * @see android.util.Log
 *
 */
public class Logger
{

    /**
     * These equal android.util.Log's own priority constants, VERBOSE 2 through ERROR 6; nothing in
     * this class reads them.
     */
    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;

    /**
     * 日志实现的桥
     *
     *
     */
    abstract static class LoggerBridge
    {

        /**
         * Package-private so StandardLoggerBridge in the same package can implement it; every
         * public Logger method forwards to one of these, the configuration ones only while
         * unlocked.
         */
        abstract void enable(boolean enabled);

        abstract void setWriteConsole(boolean enabled);

        abstract void setBaseDir(String baseDir);

        abstract void setFileMaxSize(long maxSize);

        abstract void setFileAmount(int amount);

        abstract void setFileRemainPeriod(int period);

        abstract void setLogLevel(int level);

        /**
         * The two-argument forms receive either plain messages or, when hiding is on, messages
         * that already carry the exception label.
         */
        abstract void verbose(String tag, String msg);

        abstract void debug(String tag, String msg);

        abstract void info(String tag, String msg);

        abstract void warn(String tag, String msg);

        abstract void error(String tag, String msg);

        /**
         * Reached only when hiding of exception details is off, so the bridge gets the full
         * throwable.
         */
        abstract void verbose(String tag, String msg, Throwable throwable);

        abstract void debug(String tag, String msg, Throwable throwable);

        abstract void info(String tag, String msg, Throwable throwable);

        abstract void warn(String tag, String msg, Throwable throwable);

        abstract void error(String tag, String msg, Throwable throwable);

    }

    /**
     * 默认实现类(写logcat)
     *
     *
     */
    private static class DefaultLoggerBridge extends LoggerBridge
    {

        /**
         * A single flag serves both enable and setWriteConsole, since logcat is this bridge's only
         * output; it starts true so logging works before any configuration.
         */
        private boolean defaultModeEnabled = true;

        @Override
        void enable(boolean enabled)
        {
            this.defaultModeEnabled = enabled;
        }

        @Override
        void setWriteConsole(boolean enabled)
        {
            // Can only switch the flag off: after enable(true) then setWriteConsole(false) the
            // flag is false, and a later setWriteConsole(true) leaves it false, so only
            // enable(true) restores logcat output.
            if (defaultModeEnabled)
                this.defaultModeEnabled = enabled;
        }

        /**
         * File, retention and level settings have no effect on this bridge and are dropped.
         */
        @Override
        void setBaseDir(String baseDir)
        {
            // do nothing
        }

        @Override
        void setFileMaxSize(long maxSize)
        {
            // do nothing
        }

        @Override
        void setFileAmount(int amount)
        {
            // do nothing
        }

        @Override
        void setFileRemainPeriod(int period)
        {
            // do nothing
        }

        @Override
        void setLogLevel(int level)
        {
            // do nothing
        }

        @Override
        void verbose(String tag, String msg)
        {
            // Every output method tests the same flag, so disabling silences all five levels at
            // once.
            if (defaultModeEnabled)
                Log.v(tag, msg);
        }

        @Override
        void debug(String tag, String msg)
        {
            if (defaultModeEnabled)
                Log.d(tag, msg);
        }

        @Override
        void info(String tag, String msg)
        {
            if (defaultModeEnabled)
                Log.i(tag, msg);
        }

        @Override
        void warn(String tag, String msg)
        {
            if (defaultModeEnabled)
                Log.w(tag, msg);
        }

        @Override
        void error(String tag, String msg)
        {
            if (defaultModeEnabled)
                Log.e(tag, msg);
        }

        @Override
        void verbose(String tag, String msg, Throwable throwable)
        {
            if (defaultModeEnabled)
                Log.v(tag, msg, throwable);
        }

        @Override
        void debug(String tag, String msg, Throwable throwable)
        {
            if (defaultModeEnabled)
                Log.d(tag, msg, throwable);
        }

        @Override
        void info(String tag, String msg, Throwable throwable)
        {
            if (defaultModeEnabled)
                Log.i(tag, msg, throwable);
        }

        @Override
        void warn(String tag, String msg, Throwable throwable)
        {
            if (defaultModeEnabled)
                Log.w(tag, msg, throwable);
        }

        @Override
        void error(String tag, String msg, Throwable throwable)
        {
            if (defaultModeEnabled)
                Log.e(tag, msg, throwable);
        }

    }

    // 日志的实现桥
    private static LoggerBridge bridge = new DefaultLoggerBridge();

    // 隐藏异常信息
    private static boolean hideSensitiveExceptionInfo = false;

    // 设置锁
    private static String settingLockPasswd = null;

    /**
     * 挂载日志服务（如果可用则从默认实现切换到标准日志服务）
     */
    public static void attachService()
    {
        // Replaces the bridge outright: settings already given to the default bridge are not
        // replayed onto the new one, and the new bridge's constructor switches the service on
        // regardless of an earlier enable(false). The setting lock does not block this switch.
        if (Framework.getInstance().isServiceAvailable(".standard.ILogger"))
            bridge = new StandardLoggerBridge();
    }

    /**
     * 启用或禁用日志
     * 
     * @param enabled true:启用,false:禁用
     */
    public static void enable(boolean enabled)
    {
        // Each setter silently does nothing while settingLockPasswd is non-null, with no return
        // value to tell the caller the call was ignored.
        if (settingLockPasswd == null)
            bridge.enable(enabled);
    }

    /**
     * 设置是否写入控制台
     * 
     * @param enabled true:是，false:否
     */
    public static void setWriteConsole(boolean enabled)
    {
        if (settingLockPasswd == null)
            bridge.setWriteConsole(enabled);
    }

    /**
     * 设置隐藏异常中的敏感信息（默认为false，即不隐藏异常中的信息）
     * 
     * @param hide true:隐藏，false:不隐藏
     */
    public static void hideSensitiveExceptionInfo(boolean hide)
    {
        // Kept here rather than in the bridge because the conversion happens in the throwable
        // overloads below, so the setting survives a bridge swap by attachService.
        if (settingLockPasswd == null)
            hideSensitiveExceptionInfo = hide;
    }

    /**
     * 设定日志目录
     * 
     * @param baseDir 基础目录名
     */
    public static void setBaseDir(String baseDir)
    {
        if (settingLockPasswd == null)
            bridge.setBaseDir(baseDir);
    }

    /**
     * 设置单个日志文件的文件大小上限
     * 
     * @param maxSize 日志文件大小上限值
     */
    public static void setFileMaxSize(long maxSize)
    {
        if (settingLockPasswd == null)
            bridge.setFileMaxSize(maxSize);
    }

    /**
     * 设置保留的最近日志文件个数
     * 
     * @param amount 文件个数
     */
    public static void setFileAmount(int amount)
    {
        if (settingLockPasswd == null)
            bridge.setFileAmount(amount);
    }

    /**
     * 设置日志文件保留时长
     * 
     * @param period 保留时长
     */
    public static void setFileRemainPeriod(int period)
    {
        if (settingLockPasswd == null)
            bridge.setFileRemainPeriod(period);
    }

    /**
     * 设置日志打印级别
     * 
     * @param level 日志打印级别
     */
    public static void setLogLevel(int level)
    {
        if (settingLockPasswd == null)
            bridge.setLogLevel(level);
    }

    /**
     * 锁定配置，需要输入正确的密码才能变更
     * 
     * @param pwd 新的锁定密码
     */
    @AvailableAfterVersion("0.8.0")
    public static void lockSetting(String pwd)
    {
        // A second lock does not overwrite the first password, and locking with null leaves
        // settings unlocked because the lock test is a null check.
        if (settingLockPasswd == null)
            settingLockPasswd = pwd;
    }

    /**
     * 手动解锁
     * 
     * @param pwd 解锁密码（密码不对则解锁失败）
     */
    @AvailableAfterVersion("0.8.0")
    public static void unlockSetting(String pwd)
    {
        // The null check on pwd means unlocking with null never succeeds; equals compares exact
        // text, and a wrong password leaves the lock in place without any signal.
        if (pwd != null && pwd.equals(settingLockPasswd))
            settingLockPasswd = null;
    }

    /**
     * 打印详细的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     */
    public static void v(String tag, String msg)
    {
        // Plain logging passes straight through, unaffected by the lock or by the hiding flag.
        bridge.verbose(tag, msg);
    }

    /**
     * 打印调试的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     */
    public static void d(String tag, String msg)
    {
        bridge.debug(tag, msg);
    }

    /**
     * 打印信息的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     */
    public static void i(String tag, String msg)
    {
        bridge.info(tag, msg);
    }

    /**
     * 打印警告的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     */
    public static void w(String tag, String msg)
    {
        bridge.warn(tag, msg);
    }

    /**
     * 打印异常的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     */
    public static void e(String tag, String msg)
    {
        bridge.error(tag, msg);
    }

    /**
     * 打印详细的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     * @param throwable 异常的值
     */
    public static void v(String tag, String msg, Throwable throwable)
    {
        // With hiding on, the throwable is reduced to a label in brackets and the bridge's
        // two-argument form is used instead of the throwable form.
        if (hideSensitiveExceptionInfo)
            bridge.verbose(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        else
            bridge.verbose(tag, msg, throwable);
    }

    /**
     * 打印调试的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     * @param throwable 异常的值
     */
    public static void d(String tag, String msg, Throwable throwable)
    {
        if (hideSensitiveExceptionInfo)
            bridge.debug(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        else
            bridge.debug(tag, msg, throwable);
    }

    /**
     * 打印信息的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     * @param throwable 异常的值
     */
    public static void i(String tag, String msg, Throwable throwable)
    {
        if (hideSensitiveExceptionInfo)
            bridge.info(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        else
            bridge.info(tag, msg, throwable);
    }

    /**
     * 打印警告的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     * @param throwable 异常的值
     */
    public static void w(String tag, String msg, Throwable throwable)
    {
        if (hideSensitiveExceptionInfo)
            bridge.warn(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        else
            bridge.warn(tag, msg, throwable);
    }

    /**
     * 打印异常的日志
     * 
     * @param tag 标签的值
     * @param msg 消息的值
     * @param throwable 异常的值
     */
    public static void e(String tag, String msg, Throwable throwable)
    {
        // Example: with hiding on, e("Net", "send failed", new BindException()) calls
        // bridge.error("Net", "send failed [invalid bind]").
        if (hideSensitiveExceptionInfo)
            bridge.error(tag, msg + " [" + filterSensitiveInfo(throwable) + "]");
        else
            bridge.error(tag, msg, throwable);
    }

    /**
     * 处理系统异常（隐藏其中的敏感信息）
     * 
     * @param throwable 异常实例
     * @return 敏感信息已经被处理的可辨识信息
     */
    private static String filterSensitiveInfo(Throwable throwable)
    {
        // Tests run in order and return on the first match; instanceof also matches subclasses, so
        // any subclass of a listed type gets that type's label.
        if (throwable instanceof FileNotFoundException)
            return "invalid file";
        if (throwable instanceof JarException)
            return "invalid jar";
        if (throwable instanceof MissingResourceException)
            return "invalid resource";
        if (throwable instanceof NotOwnerException)
            return "invalid owner";
        if (throwable instanceof ConcurrentModificationException)
            return "invalid modification";
        if (throwable instanceof BindException)
            return "invalid bind";
        // Errors as well as exceptions are covered, since the parameter is any Throwable.
        if (throwable instanceof OutOfMemoryError)
            return "invalid memory";
        if (throwable instanceof StackOverflowError)
            return "invalid stack";
        if (throwable instanceof SQLException)
            return "invalid sql";

        // Unlisted types fall back to toString, which gives the class name followed by the
        // exception's message when it has one, so that message is still logged.
        return throwable.toString();
    }

    /**
     * Private constructor: Logger is used only through its static members.
     */
    private Logger()
    {
    }

}
