/*
 * Lets the Simple XML framework use APIBooleanTransform for both primitive and boxed boolean
 * fields, and returns null for every other type.
 */
package com.huawei.videocloud.ability.xml;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

/**
 * matches boolean types to APIBooleanTransform, which reads "1" as true
 *
 */
public class APIBooleanMatcher implements Matcher {

	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public Transform match(Class type) {
		if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			return new APIBooleanTransform();
		}
		return null;
	} 
}
