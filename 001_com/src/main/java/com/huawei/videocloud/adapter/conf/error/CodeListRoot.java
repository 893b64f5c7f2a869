/*
 * XML root for the error-node resource; ErrorMapper reads its CodeList entries and groups them by
 * error code.
 */
package com.huawei.videocloud.adapter.conf.error;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Root", strict = false)
public class CodeListRoot {
	@ElementList(name = "CodeList", required = false)
	List<ErrorNode> nodes;
}
