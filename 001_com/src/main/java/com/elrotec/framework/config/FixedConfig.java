/*
 * Holds the framework version string and fixed naming constants for plugin APK files, plugin
 * metadata files, the assets index file and the exposed API namespace.
 */
package com.elrotec.framework.config;

/**
 * @description: Fixed Configuration
 */
public class FixedConfig {
	public static final String VERSION = "0.9.8";

	public interface Constants {
		String PLUGIN_APK_PREFIX = "odin_plugin_";
		String PLUGIN_APK_SUFFIX = ".apk";
		String PLUGIN_META_FILE_PREFIX = "odin";
		String PLUGIN_META_FILE_SUFFIX = ".xml";
		String ASSETS_PLUGIN_INDEX_FILE = "odin_plugin_addressing";
		String PLUGABLE_EXPOSED_API_NAME_SPACE = "com.elrotec.plugable.api";
	}
}
