package com.elrotec.plugable.api.standard;

/**
 * Standard logger service (".standard.ILogger"). The framework's Logger switches to it when it is
 * registered. Levels are those of android.util.Log (VERBOSE 2 to ERROR 6).
 */
public interface ILogger {

    void enable(boolean enabled);

    void setWriteConsole(boolean enabled);

    void setBaseDir(String baseDir);

    void setFileMaxSize(long maxSize);

    void setFileAmount(int amount);

    void setFileRemainPeriod(int period);

    /**
     * Messages below this level are dropped.
     */
    void setLogLevel(int level);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
