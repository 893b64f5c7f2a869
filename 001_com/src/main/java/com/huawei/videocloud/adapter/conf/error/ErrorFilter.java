/*
 * Loads filter definitions from two raw XML resources, one for English and one for the local
 * language, and answers whether an interface's error code is filtered and which message to show
 * for it. Each map is parsed on first use and cached in a static field, and the synchronized
 * methods make that lazy load run once. isFiltered always checks the default map, while getMessage
 * picks a map by language. parseResource is also the XML loader that ErrorMapper uses.
 */
package com.huawei.videocloud.adapter.conf.error;

import android.content.Context;

import com.huawei.ott.controller.R;
import com.huawei.videocloud.ability.xml.SerializerService;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.sdk.mem.bean.LanguageType;
import com.elrotec.framework.plugable.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.core.PersistenceException;

public final class ErrorFilter {
	/**
	 * Keyed by filter type; null until first requested, then reused for the life of the process.
	 */
	private static Map<String, FilterNode> localFilters = null;
	private static Map<String, FilterNode> defaultFilters = null;

	private static List<String> filterNames = null;

	private synchronized static Map<String, FilterNode> getLocalFilters() {
		if (localFilters == null)
			localFilters = loadFilters(R.raw.error_filter_local);
		return localFilters;
	}

	private synchronized static Map<String, FilterNode> getDefaultFilters() {
		if (defaultFilters == null)
			defaultFilters = loadFilters(R.raw.error_filter_default);
		return defaultFilters;
	}

	public synchronized static String getMessage(String filterName, LanguageType language) {
		Map<String, FilterNode> filters = null;
		// Only ENGLISH uses the default resource; any other language, for example LOCALE, reads
		// the local one, and a null language throws here.
		if (language.equals(LanguageType.ENGLISH)) /* Default in resource. */
			filters = getDefaultFilters();
		else
			/* locale */
			filters = getLocalFilters();

		String result = null;
		// Gives null when no filter has that name, which ErrorMapper treats as a cue to use its
		// default message.
		if (filters.containsKey(filterName))
			result = filters.get(filterName).message;
		return result;
	}

	public synchronized static boolean isFiltered(String filterName, long code) {
		// Codes are always checked against the default resource, whatever the language, so a code
		// must be listed there to be filtered.
		if (defaultFilters == null)
			defaultFilters = loadFilters(R.raw.error_filter_default);

		if (defaultFilters.containsKey(filterName)) {
			List<Long> nodeCodes = defaultFilters.get(filterName).codes;
			// Linear scan: with codes [5, 12], code 12 gives true and code 7 gives false.
			for (long filterCode : nodeCodes) {
				if (code == filterCode)
					return true;
			}
		}

		return false;
	}

	/*
	 * private methods
	 */

	private static Map<String, FilterNode> loadFilters(int rawId) {
		// A later node with the same type replaces an earlier one; a parse failure leaves root
		// null and gives an empty map, so every lookup then misses.
		Map<String, FilterNode> filters = new HashMap<String, FilterNode>();

		/* load xml */
		FilterListRoot root = parseResource(FilterListRoot.class, rawId);

		if (root != null) {
			for (FilterNode node : root.filters)
				filters.put(node.type, node);
		}

		return filters;
	}

	/*
	 * static utility methods
	 */

	public static <T> T parseResource(Class<T> clsz, int rawId) {
		T result = null;
		Context context = SessionService.getAppContext();

		// The stream is closed in finally whether parsing succeeds or not; only
		// PersistenceException is caught here, logged and turned into a null result.
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			result = SerializerService.fromStream(clsz, in);
		} catch (PersistenceException err) {
			Logger.e("ErrorCommon", err.toString());
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		return result;
	}
}
