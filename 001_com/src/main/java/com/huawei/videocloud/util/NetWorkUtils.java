/*
 * Decides whether the device's current network fits a product's network rules, and reports the
 * current network type. The network is classed as one of three string codes: "1" when the active
 * network is Wi-Fi, "2" when the SIM operator code is in the set built by quertyMM, and "3"
 * otherwise. isExistNetwork parses rule strings of the form "Net=a,b&..." into two lists held on
 * the singleton instance, so each call overwrites the state left by the previous call.
 * isProductInVivacom does the same parsing into local lists and turns restrictions into the set of
 * allowed codes. The remaining static helpers check connectivity and show an error toast.
 */
package com.huawei.videocloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.DebugLog;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.sdk.mem.bean.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetWorkUtils {

	private static final String TAG = "NetWorkUtils";

	/**
	 * Network type codes. Rule strings list these same values after "Net=", and queryNetType
	 * returns one of them.
	 */
	private static final String NET_TYPE_WLAN = "1";

	private static final String NET_TYPE_CELLULAR = "2";

	private static final String NET_TYPE_OTHER = "3";

	/**
	 * Allowed-type codes returned by queryRestriction. They hold the same values as the NET_TYPE
	 * codes, so the results are directly comparable with them.
	 */
	private static final String RESTRICTION_1 = "1";

	private static final String RESTRICTION_2 = "2";

	private static final String RESTRICTION_3 = "3";

	private static NetWorkUtils instance;
	
	/**
	 * Types that block access, rebuilt on each isExistNetwork call: addRestriction clears the
	 * list, then addBlockedNet appends to it.
	 */
	private List<String> netRestrictionList = new ArrayList<String>();

	/**
	 * Types that permit access, cleared and refilled by addIncondition on each isExistNetwork
	 * call.
	 */
	private List<String> netInconditionList = new ArrayList<String>();

	/**
	 * Lazily creates the single instance; the method is synchronized so that two first callers
	 * cannot create two instances.
	 */
	synchronized public static NetWorkUtils getInstance() {
		if (instance == null) {
			instance = new NetWorkUtils();
		}
		return instance;
	}

	/**
	 * 判断是否有网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED);
	}

	/**
	 * 无网络或wlan未连接时提示网络错误
	 */
	public static void isInVivaComNet(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null) {
			toastShow(R.string.m_network_error, context);
			return;
		}
		int type = info.getType();
		if (type == ConnectivityManager.TYPE_WIFI) {
			if (info.getState() != NetworkInfo.State.CONNECTED
					&& info.getState() != NetworkInfo.State.CONNECTING) {
				toastShow(R.string.m_network_error, context);
				return;
			}
		}
	}


	@SuppressWarnings("deprecation")
	private static void toastShow(int strId, Context context) {
		ToastUtil.showToast(context, context.getResources().getString(strId));
	}

	/**
	 * Builds operator codes by joining each mcc with its mnc values, so the entry "460:00,02"
	 * yields "46000" and "46002". Entries with no colon after the first character are skipped, and
	 * only the first two mnc values of an entry are kept.
	 */
	private static Set<String> quertyMM() {
		Set<String> mccmncs = new HashSet<String>();
		SessionService.getInstance().getSession().getCustomConfig();
		// 格式为 mcc:mnc1,mnc2;mcc:mnc1,mnc2
		String customData = "460:00,02;460:03,00;466:01,01";
		if (!TextUtils.isEmpty(customData)) {
			DebugLog.info(TAG,"mccmnc:" + customData);
			String[] operators = customData.split(";");
			for (int i = 0; i < operators.length; i++) {
				if (operators[i].indexOf(":") > 0) {
					String[] mnc = operators[i].split(":");
					if (mnc.length > 1) {
						String[] mn = mnc[1].split(",");
						mccmncs.add(mnc[0] + mn[0]);
						if (mn.length > 1) {
							mccmncs.add(mnc[0] + mn[1]);
						}
					}
				}

			}
		}
		return mccmncs;

	}

	/**
	 * Returns true when no rules are given or the current type passes them. Returns false when
	 * rules exist but there is no active network, when the type is restricted, or when it is
	 * absent from a non-empty in-condition list.
	 */
	public boolean isExistNetwork(Context context, String blockedNetwork,
			String restrictions, String inconditionNet) {
		// Order matters here: addRestriction clears the restriction list, so blocked networks must
		// be added after it or they would be lost.
		addRestriction(restrictions);
		addIncondition(inconditionNet);
		addBlockedNet(blockedNetwork);
		// Blocked networks alone also count as rules here, because they share the restriction
		// list.
		if (netRestrictionList.isEmpty() && netInconditionList.isEmpty()) {
			return true;
		} else {
			DebugLog.debug(TAG, "NetWorkUtils->isExistNetwork blockedNet:"
					+ blockedNetwork + " restrictionNet:" + restrictions
					+ " inConditionNet:" + inconditionNet);
			ConnectivityManager cm = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);// 因为TelephonyManager可以返回运营商信息，而ConnectivityManager只能返回网络类型。
			if (info == null) {
				return false;
			} else {
				String netType = queryNetType(info, tm);
				// A non-empty restriction list leaves the in-condition list unused. A type missing
				// from the restriction list gives true; one missing from the in-condition list gives false.
				if (!netRestrictionList.isEmpty()) {
					for (String restriction : netRestrictionList) {
						if (restriction.equals(netType)) {
							return false;
						}
					}
				} else if (!netInconditionList.isEmpty()) {
					for (String incondition : netInconditionList) {
						if (incondition.equals(netType)) {
							return true;
						}
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Uses the same classification as queryNetType but returns an int: 1, 2 or 3, or -1 when there
	 * is no active network.
	 */
	public static int getCurrentNetType(Context context) {
		int type = -1;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);// 因为TelephonyManager可以返回运营商信息，而ConnectivityManager只能返回网络类型。
		if (info == null) {
			return type;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			DebugLog.debug(TAG, "NetWorkUtils->getCurrentNetType:"
					+ NET_TYPE_WLAN);
			type = MathUtils.parseInt(NET_TYPE_WLAN, -1);
		} else {
			String operator = tm.getSimOperator();
			Set<String> set = quertyMM();
			if (set.contains(operator)) {
				DebugLog.debug(TAG, "NetWorkUtils->getCurrentNetType:"
						+ NET_TYPE_CELLULAR);
				type = MathUtils.parseInt(NET_TYPE_CELLULAR, -1);
			} else {
				DebugLog.debug(TAG, "NetWorkUtils->getCurrentNetType:"
						+ NET_TYPE_OTHER);
				type = MathUtils.parseInt(NET_TYPE_OTHER, -1);
			}
		}
		return type;
	}

	/**
	 * Starts from the Wi-Fi code. For any non-Wi-Fi network, the SIM operator code (mcc followed
	 * by mnc) decides between "2" and "3", and each call parses the operator set again.
	 */
	private String queryNetType(NetworkInfo info, TelephonyManager tm) {
		String type = NET_TYPE_WLAN;
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = NET_TYPE_WLAN;
		} else {
			String operator = tm.getSimOperator();
			DebugLog.debug(TAG, "the current phone mccmnc is:" + operator);
			Set<String> set = quertyMM();
			if (set.contains(operator)) {
				type = NET_TYPE_CELLULAR;
			} else {
				type = NET_TYPE_OTHER;
			}
		}
		DebugLog.info(TAG,"queryNetType:"+type);
		return type;
	}

	/**
	 * Splits a comma list such as "1,3" straight into the restriction list without clearing the
	 * list or trimming the items. Null or blank input adds nothing.
	 */
	private void addBlockedNet(String blockedNetwork) {
		if (null == blockedNetwork || "".equals(blockedNetwork.trim()))
			return;
		DebugLog.info(TAG,
				"[isExistNetwork]  blockedNetwork=" + blockedNetwork
						+ ", netRestrictionList.size="
						+ netRestrictionList.size());
		String[] netTemps = blockedNetwork.split(",");
		for (String netTemp : netTemps) {
			netRestrictionList.add(netTemp);
		}
	}

	/**
	 * Entries are separated by "&", and only entries whose trimmed key is "Net" count. Their
	 * trimmed value is split on commas, so "Net=1,3&Other=2" adds "1" and "3", while a value
	 * without a comma is added whole.
	 */
	private void addIncondition(String inconditionNet) {
		netInconditionList.clear();
		if (null == inconditionNet || "".equals(inconditionNet.trim()))
			return;
		String[] conditionArray = inconditionNet.split("&");
		for (String incondition : conditionArray) {
			String[] networkArray = null;
			String[] item = incondition.split("=");
			if ("Net".equals(item[0].trim())) {
				String networks = item[1].trim();
				if (networks.contains(",")) {
					networkArray = networks.split(",");
				}
				if (null != networkArray) {
					for (String network : networkArray) {
						netInconditionList.add(network);
					}
				} else {
					netInconditionList.add(networks);
				}
			}
		}
	}

	/**
	 * Uses the same parsing as addIncondition but fills the restriction list. It clears the list
	 * first, which is why isExistNetwork calls it before addBlockedNet.
	 */
	private void addRestriction(String restrictions) {
		netRestrictionList.clear();
		if (null == restrictions || "".equals(restrictions.trim()))
			return;
		String[] conditionArray = restrictions.split("&");
		for (String restriction : conditionArray) {
			String[] networkArray = null;
			String[] item = restriction.split("=");
			if ("Net".equals(item[0].trim())) {
				String networks = item[1].trim();
				if (networks.contains(",")) {
					networkArray = networks.split(",");
				}
				if (null != networkArray) {
					for (String network : networkArray) {
						netRestrictionList.add(network);
					}
				} else {
					netRestrictionList.add(networks);
				}
			}
		}
	}

	/**
	 * Returns the network codes a product may use. These are its in-condition codes if it has any;
	 * otherwise they are the codes left after every restricted code is removed. The result is
	 * empty when the product has no rules, has more than three restricted codes, or its
	 * restrictions remove every code.
	 */
	public static List<String> isProductInVivacom(Product product) {
		DebugLog.debug(TAG, "product incondition :" + product.getInCondition()
				+ " Restriction:" + product.getRestriction());
		// Exits early only when both rule strings are null or empty; the nested if has no else, so
		// any non-empty string falls through.
		if (null == product.getRestriction()
				|| "".equals(product.getRestriction()))
			if (null == product.getInCondition()
					|| "".equals(product.getInCondition()))
				return Collections.emptyList();

		List<String> netRestrictionList = new ArrayList<String>();
		List<String> netInconditionList = new ArrayList<String>();
		String restrictions = product.getRestriction();
		String inconditionNet = product.getInCondition();
		if (null == restrictions || "".equals(restrictions.trim()))
			;
		else {
			DebugLog.info(TAG,
					"[isExistNetwork]  restrictions=" + restrictions
							+ ", netRestrictionList.size="
							+ netRestrictionList.size());
			String[] conditionArray = restrictions.split("&");
			String[] networkArray = null;
			for (String restriction : conditionArray) {
				String[] item = restriction.split("=");
				if ("Net".equals(item[0].trim())) {
					String networks = item[1].trim();
					if (networks.contains(",")) {
						networkArray = networks.split(",");
					}
					if (null != networkArray) {
						for (String network : networkArray) {
							netRestrictionList.add(network);
						}
					} else {
						netRestrictionList.add(networks);
					}
				}
			}
		}
		// in condition
		if (null == inconditionNet || "".equals(inconditionNet.trim()))
			;
		else {
			DebugLog.info(TAG,
					"[isExistNetwork]  inconditionNet=" + restrictions
							+ ", inconditionNet.size="
							+ netInconditionList.size());
			String[] conditionArray = inconditionNet.split("&");
			String[] networkArray = null;
			for (String incondition : conditionArray) {
				String[] item = incondition.split("=");
				if ("Net".equals(item[0].trim())) {
					String networks = item[1].trim();
					if (networks.contains(",")) {
						networkArray = networks.split(",");
					}
					if (null != networkArray) {
						for (String network : networkArray) {
							netInconditionList.add(network);
						}
					} else {
						netInconditionList.add(networks);
					}
				}
			}
		}
		// In-condition codes win outright and are returned without looking at the restrictions.
		if (!netInconditionList.isEmpty()) {
			return netInconditionList;
		}
		if (netRestrictionList.isEmpty()) {
			return Collections.emptyList();
		}
		// Each restricted code is turned into its complement, and the complements are intersected.
		// For example, restrictions "1,2" give [2,3] and [1,3], leaving ["3"].
		if (netRestrictionList.size() == 1) {

			return queryRestriction(netRestrictionList.get(0));

		} else if (netRestrictionList.size() == 2) {

			List<String> listRs = queryRestriction(netRestrictionList.get(0));
			List<String> listRs1 = queryRestriction(netRestrictionList.get(1));
			listRs.retainAll(listRs1);
			return listRs;
		} else if (netRestrictionList.size() == 3) {
			List<String> listRs = queryRestriction(netRestrictionList.get(0));
			List<String> listRs1 = queryRestriction(netRestrictionList.get(1));
			List<String> listRs2 = queryRestriction(netRestrictionList.get(2));
			listRs.retainAll(listRs1);
			listRs.retainAll(listRs2);
			return listRs;
		}

		// Four or more restricted codes fall through to an empty list.
		return Collections.emptyList();
	}

	/**
	 * Maps one blocked network code to the two codes that stay allowed. An unknown code gives an
	 * empty mutable list, so any intersection with it is empty.
	 */
	private static List<String> queryRestriction(String condition) {
		List<String> listRs = new ArrayList<String>();
		if (NET_TYPE_WLAN.equals(condition)) {
			listRs.add(RESTRICTION_2);
			listRs.add(RESTRICTION_3);
		} else if (NET_TYPE_CELLULAR.equals(condition)) {
			listRs.add(RESTRICTION_1);
			listRs.add(RESTRICTION_3);
		} else if (NET_TYPE_OTHER.equals(condition)) {
			listRs.add(RESTRICTION_1);
			listRs.add(RESTRICTION_2);
		}
		return listRs;
	}

}
