/*
 * Orders swatch wrappers by their swatch's population, largest first, so sorting with it puts the
 * most common colors at the front.
 */
package com.huawei.videocloud.ui.content.util.blur;

import java.io.Serializable;
import java.util.Comparator;

public class ColorSortByPopulation implements Serializable, Comparator<SwatchWraper> {

	private static final long serialVersionUID = -4170608087852918189L;

	@Override
	public int compare(SwatchWraper wraper1, SwatchWraper wraper2) {
		int count1 = wraper1.getSwatch().getPopulation();
		int count2 = wraper2.getSwatch().getPopulation();
		// Subtracting in reverse gives a descending order: populations 10 and 30 return 20, so the
		// 30 wrapper sorts first.
		return count2 - count1;
	}

}
