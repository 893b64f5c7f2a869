/*
 * Resolves the call-number text that is put into error messages: the number comes from the
 * session's custom config when one is set there, and otherwise the result is an empty string.
 */
package com.huawei.videocloud.adapter.conf;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;

public final class CallNumber {
	
	public static String getCallNumber() {
		String callnumber = "";
		CustomConfig custom = SessionService.getInstance().getSession().getCustomConfig();
		// A missing config, or a configured number that is null or empty, goes to the subnet
		// branch; only a non-empty configured number is returned as it is.
		if(custom==null||custom.getCallNumber()==null||custom.getCallNumber().isEmpty()){
			if (custom == null) {
				callnumber = "";
			} else {
				String cudSubnet = Preferences.getString("subnetid", "");
				String callNumberListJAM = custom.getSubnetID4JAM();
				String callNumberListTTO = custom.getSubnetID4TTO();
				String callNumberListSUR = custom.getSubnetID4SUR();
				String callNumberListGUY = custom.getSubnetID4GUY();
				// The stored subnet id is compared, ignoring case, with each region's subnet id,
				// but every match and the no-match case alike give an empty string.
				if (cudSubnet != null) {
					if (cudSubnet.equalsIgnoreCase(callNumberListJAM)) {
						return "";
					} else if (cudSubnet.equalsIgnoreCase(callNumberListTTO)) {
						return "";
					} else if (cudSubnet.equalsIgnoreCase(callNumberListSUR)) {
						return "";
					} else if (cudSubnet.equalsIgnoreCase(callNumberListGUY)) {
						return "";
					} else {
						callnumber = "";
					}
				}

			}
		}else {
			callnumber=custom.getCallNumber();
		}
		return callnumber;
	}
}
