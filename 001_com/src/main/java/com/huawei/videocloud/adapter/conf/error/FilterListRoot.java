/*
 * XML root for the filter resources; ErrorFilter indexes its FilterList entries by their Type.
 */
package com.huawei.videocloud.adapter.conf.error;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Root", strict = false)
public class FilterListRoot {
	@ElementList(name = "FilterList", required = false)
	List<FilterNode> filters;
}
