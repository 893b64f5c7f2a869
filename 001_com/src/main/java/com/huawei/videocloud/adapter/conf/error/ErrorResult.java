/*
 * Result handed back by ErrorMapper: the original code and the display text, which stays null when
 * no message was found.
 */
package com.huawei.videocloud.adapter.conf.error;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ErrorMsgMapping", strict = true)
public final class ErrorResult {
	@Element(name = "Description", required = false)
	public String description;
	public long code;
	private int level = 0;
}
