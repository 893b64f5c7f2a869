/*
 * Exposes the extension module's version string as a compile-time constant.
 */
package com.elrotec.framework.extend.config;

/**
 * @description: Extension Configuration
 */
public class Config {
    public static final String VERSION = "0.0.4";
}
