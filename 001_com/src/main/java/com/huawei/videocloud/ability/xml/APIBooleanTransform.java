/*
 * Reads null as false, "1" as true and anything else through Boolean.valueOf, so only "true" in
 * any letter case is true; writes "1" or "0".
 */
package com.huawei.videocloud.ability.xml;

import org.simpleframework.xml.transform.Transform;

/**
 * reads "1" as true and writes booleans as "1" or "0"
 *
 */
public class APIBooleanTransform implements Transform<Boolean> {

	@Override
	public Boolean read(String value) {
		if (value == null) {
			return false;
		}
		else if ("1".equals(value)) {
			return true;
		}

		return Boolean.valueOf(value);
	}

	@Override
	public String write(Boolean value) {
		return value ? "1" : "0";
	} 
}
