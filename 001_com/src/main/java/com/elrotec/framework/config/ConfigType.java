/*
 * Lists the configuration keys that CustomizedConfig pairs with value rules for storage and
 * lookup.
 */
package com.elrotec.framework.config;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * @description: Configuration item type
 */
@AvailableAfterVersion("0.9.1")
public enum ConfigType {
    FastLoadPlugin,

    InterceptClass,

    CheckBuildInPluginExistence,

    RestartWhenActivityReinitialized,
}
