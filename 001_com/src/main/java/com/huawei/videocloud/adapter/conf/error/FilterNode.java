/*
 * One filter entry: the interface type it applies to, an optional message, and the error codes it
 * covers.
 */
package com.huawei.videocloud.adapter.conf.error;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FilterNode", strict = false)
public final class FilterNode {
	@Element(name = "Type", required = false)
	String type;

	@Element(name = "Message", required = false)
	String message;

	@ElementList(name = "CodeList", required = false)
	List<Long> codes;
	public FilterNode() {
		// With an empty list as the starting value, a node without codes matches nothing in
		// isFiltered.
		codes = new ArrayList<Long>();
	}
}
