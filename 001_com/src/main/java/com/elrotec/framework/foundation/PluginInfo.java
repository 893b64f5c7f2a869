package com.elrotec.framework.foundation;

/**
 * Describes a plug-in to the framework's configuration: the FastLoadPlugin setting of
 * CustomizedConfig is a list of these.
 */
public class PluginInfo {
}
