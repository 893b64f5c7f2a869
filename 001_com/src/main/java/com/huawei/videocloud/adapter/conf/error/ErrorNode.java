/*
 * One XML error entry: a code, a default message, and parallel lists of interface members and
 * per-member replacement messages.
 */
package com.huawei.videocloud.adapter.conf.error;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ErrorNode", strict = false)
public final class ErrorNode {

	@Element(name = "ErrorCode", required = false)
	long errorCode;

	@Element(name = "ErrorMessage", required = false)
	private String errorMessage;

	@ElementList(name = "MemList", required = false)
	private List<String> memList;

	@ElementList(name = "Polymorphic", required = false)
	private List<String> replacements;

	public ErrorNode() {
		memList = new ArrayList<String>();
		replacements = new ArrayList<String>();
	}

	/**
	 * Replacement i pairs with member i, and the first member ending in memType whose index has a
	 * replacement wins: members [a.Play, Auth], replacements [X] and memType "Play" give X, while
	 * "Auth" falls back to errorMessage.
	 */
	public final String matchMessage(String memType) {
		if (!replacements.isEmpty()) {
			for (int i = 0; i < memList.size(); i++) {
				if (memList.get(i).endsWith(memType))
					if (replacements.size() > i)
						return replacements.get(i);
			}
		}
		return errorMessage;
	}

	/**
	 * Exact, case-sensitive match, unlike the suffix test in matchMessage.
	 */
	public final boolean containsMember(String memName) {
		for (String member : memList) {
			if (member.equals(memName))
				return true;
		}
		return false;
	}
}
