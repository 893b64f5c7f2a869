/*
 * Name-value parameter under the XML root "extension", parsed leniently so unknown child elements
 * are ignored. NamedParameter stores the name and value.
 */
package com.huawei.videocloud.sdk.mem.bean;

import org.simpleframework.xml.Root;

/**
 * Extensible name-value parameter map for associated data.
 */
@Root(name = "extension", strict = false)
public class Extension extends NamedParameter {

	private static final long serialVersionUID = 1962479182221181381L;

	public Extension() {
	}

	public Extension(String name, String value) {
		super(name, value);
	}

}
