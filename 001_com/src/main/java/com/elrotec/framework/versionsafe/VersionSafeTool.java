package com.elrotec.framework.versionsafe;

import com.elrotec.framework.utils.StringUtil;

/**
 * Helper class to check versions: tells whether something marked with a
 * version is available in the current framework version.
 */

@AvailableAfterVersion("0.4.0")
public class VersionSafeTool {
	
	private VersionSafeTool() {
	}
	
	/**
	 * True when the fixed current version 0.9.8 is equal to or newer than the given one. False if
	 * either string is not exactly three numeric sections.
	 */
	public static boolean checkAvailability(String available) {
		boolean avail = false;
		
		//current framework version
		int[] current = fetchVersionArray("0.9.8");
		int[] target = fetchVersionArray(available);
		if(current == null || target == null) return avail;
		
		// Parts compare as numbers, so "0.10.0" gives false because 9 < 10.
		for(int i = 0; i < current.length; i++) {
			
			//current version is newer
			if(current[i] > target[i]) {
				return true;
			}
			
			//current version is older
			if(current[i] < target[i]) {
				return false;
			}
			
			//check next section of version
		}
		
		//versions are equal
		avail = true;
		return avail;
	}
	
	private static int[] fetchVersionArray(String version) {
		int[] versionArray = null;
		
		// split takes a regex, so the dot must be escaped.
		String[] sections = version.split("\\.");
		if(sections.length != 3) return null;
		
		versionArray = new int[3];
		
		for(int i = 0; i< sections.length; i++) {
			if(!StringUtil.isNumber(sections[i])) return null;
			
			versionArray[i] = Integer.valueOf(sections[i]);
		}
		
		return versionArray;
	}
}
