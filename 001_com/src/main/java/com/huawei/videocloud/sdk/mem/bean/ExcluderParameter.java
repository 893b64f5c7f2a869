/*
 * Name-value parameter written under the XML root "excluder". Both constructors leave the name and
 * value to NamedParameter and add no state of their own.
 */
package com.huawei.videocloud.sdk.mem.bean;

import org.simpleframework.xml.Root;

/**
 * Extensible name-value parameter map for excluding items.
 */
@Root(name = "excluder")
public class ExcluderParameter extends NamedParameter {

	private static final long serialVersionUID = 3984521892458488386L;

	public ExcluderParameter() {
	}

    public ExcluderParameter(String name, String value) {
        super(name, value);
    }

}
