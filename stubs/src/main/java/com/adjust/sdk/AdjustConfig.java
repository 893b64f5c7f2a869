package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust attribution SDK's settings: the app token, the environment
 * ("sandbox" or "production") and the log level.
 */
public class AdjustConfig {
    final String appToken;
    final String environment;
    LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
