/*
 * Holds one process-wide set of configuration values, each keyed by a ConfigType and stored in a
 * ConfigItem paired with a rule. The constructor registers a rule for each type, so getConfig and
 * setConfig only look the item up in a map, and they log a warning instead of throwing when a type
 * has no rule. Setting a value first checks its runtime type against the rule, then lets the rule
 * merge it with the current value. List rules append to a growing list, while the boolean rule
 * replaces the value. Reads pass the stored value through the rule unchanged.
 */
package com.elrotec.framework.config;

import com.elrotec.framework.foundation.PluginInfo;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: Customized Configuration
 */
public class CustomizedConfig {
	private static final String TAG = "CustomizedConfig";

	/**
	 * Created eagerly when the class loads, so every rule is registered before any caller reaches
	 * getInstance.
	 */
	private final static CustomizedConfig instance = new CustomizedConfig();
	private final Map<ConfigType, ConfigItem> configHolder = new HashMap<ConfigType, ConfigItem>();

	private CustomizedConfig() {
		registerConfigItemRules();
	}

	public static CustomizedConfig getInstance() {
		return instance;
	}

	/**
	 * Returns null when the type has no rule or nothing has been set yet; list types return the
	 * accumulated list itself.
	 */
	public Object getConfig(ConfigType configType) {
		ConfigItem configItem = configHolder.get(configType);
		if (configItem == null) {
			Logger.w(TAG, "Config rule not registered, config type: " + configType);
			return null;
		}
		return configItem.get();
	}

	public void setConfig(ConfigType configType, Object newValue) {
		// Null is turned away here because the rule check would reject it and then call getClass
		// on it while logging.
		if (newValue == null) {
			Logger.w(TAG, "Config value is null, config type: " + configType);
			return;
		}
		ConfigItem configItem = configHolder.get(configType);
		if (configItem == null)
			Logger.w(TAG, "Config rule not registered, config type: " + configType);
		else
			configItem.set(newValue);
	}

	private void registerConfigItemRules() {
		registerRule(ConfigType.FastLoadPlugin, new PluginInfoListConfigItemRule());
		registerRule(ConfigType.InterceptClass, new StringListConfigItemRule());
		registerRule(ConfigType.CheckBuildInPluginExistence, new BooleanConfigItemRule());
		registerRule(ConfigType.RestartWhenActivityReinitialized, new BooleanConfigItemRule());
	}

	private void registerRule(ConfigType configType, ConfigItemRule rule) {
		configHolder.put(configType, new ConfigItem(configType, rule));
	}

	private class PluginInfoListConfigItemRule extends ListConfigItemRuleBase<PluginInfo> {
		@Override
		protected boolean checkValidation(Object value) {
			return value instanceof PluginInfo;
		}
	}

	private class StringListConfigItemRule extends ListConfigItemRuleBase<String> {
		@Override
		protected boolean checkValidation(Object value) {
			return value instanceof String;
		}
	}

	private class BooleanConfigItemRule extends ConfigItemRule {
		@Override
		protected boolean checkValidation(Object value) {
			return value instanceof Boolean;
		}
	}

	private abstract class ListConfigItemRuleBase<T> extends ConfigItemRule {

		@Override
		protected Object adaptForSet(Object newValue, Object currentValue) {
			// Example: setting InterceptClass to "a" and then "b" yields the list [a, b]; each
			// call adds one element and duplicates are kept.
			List<T> list = (List<T>) currentValue;
			if (list == null) list = new ArrayList<T>();
			list.add((T) newValue);
			return list;
		}
	}

	private abstract class ConfigItemRule {

		protected Object adaptForSet(Object newValue, Object currentValue) {
			return newValue;
		}

		protected Object adaptForGet(Object value) {
			return value;
		}

		protected abstract boolean checkValidation(Object value);
	}

	private class ConfigItem {
		private ConfigType type;
		private ConfigItemRule rule;
		private Object value;

		ConfigItem(ConfigType type, ConfigItemRule rule) {
			this.type = type;
			this.rule = rule;
		}

		Object getValue() {
			return value;
		}

		void set(Object newValue) {
			// A value of the wrong type is logged and dropped, leaving the previous value
			// untouched.
			if (!rule.checkValidation(newValue)) {
				Logger.w(TAG, "Config value's type is not valid: " + newValue.getClass().getName() + ", config type: " + type);
				return;
			}
			value = rule.adaptForSet(newValue, value);
			Logger.v(TAG, "Set config: " + type + " success, value: " + newValue);
		}

		Object get() {
			return rule.adaptForGet(value);
		}
	}
}
