/*
 * Static helpers that report device and app identity: MAC addresses, a local IP address, the
 * telephony device ID, model and OS release, the app's version code and name, and a user-agent
 * string built from several of these. Every method except getMacAddress(Context) that needs a
 * Context takes it from EnvironmentEx.getApplicationContext(). When that context is null, those
 * methods return "", 0 or "0.0.0" instead of failing. Most lookup failures are logged or swallowed
 * and turned into those same defaults, or into null for the MAC getters. getUA relies on
 * getVersion, so it follows the same context rules.
 */
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class AppUtils {
    private static final String TAG = "AppUtil";
	
	
	/**
	 * 获取Mac地址
	 */
	public static String getMacAddress(Context context) {
		String strMacAddress = null;
		int i = 0;
		// Tries up to five times while the Wi-Fi service reports no MAC; the loop does not wait
		// between attempts.
		while (TextUtils.isEmpty(strMacAddress) && i < 5) {
			i++;
			//从wifi获取mac地址
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			if (wifiInfo != null) {
				strMacAddress = wifiInfo.getMacAddress();
			}
		}
		//去掉MAC中的:
		if (!TextUtils.isEmpty(strMacAddress)) {
			// Separators are removed, so "02:00:00:00:00:00" becomes "020000000000"; a null or
			// empty result is returned unchanged.
			strMacAddress = strMacAddress.replaceAll(":", "");
		}
		return strMacAddress;
    }
	
	/**
	 * Returns the first non-loopback address of the requested family across all interfaces, in
	 * enumeration order, or "" when none matches or enumeration fails.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null) {
				return "";
			}
			while (interfaces.hasMoreElements()) {
				NetworkInterface intf = interfaces.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddr = enumIpAddr.nextElement();
					if (!inetAddr.isLoopbackAddress()) {
						// Upper-casing with a fixed locale keeps hex digits in IPv6 text stable
						// whatever the device language is.
						String ipAddr = inetAddr.getHostAddress().toUpperCase(Locale.ENGLISH);
						boolean isIPv4 = InetAddressUtils.isIPv4Address(ipAddr);
						if (useIPv4) {
							if (isIPv4) {
								return ipAddr;
							}
						} else {
							if (!isIPv4) {
								int delim = ipAddr.indexOf('%');
								// Drops the IPv6 zone suffix, so "FE80::1%WLAN0" becomes
								// "FE80::1".
								return delim < 0 ? ipAddr : ipAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			Logger.e(TAG, ex.getMessage());
		}
		return "";
	}
	
	/**
	 * 取出Mac
	 */
	public static String getMacAddress(){
		String mac = null;
		try{
	    	Enumeration en = NetworkInterface.getNetworkInterfaces();
		    // The loop keeps overwriting mac, so the result comes from the last interface that has
		    // a non-empty hardware address.
		    while (en.hasMoreElements()) {
		        NetworkInterface iface = (NetworkInterface) en.nextElement();
		        byte[] mac_bytes = iface.getHardwareAddress();
		        if(mac_bytes == null || mac_bytes.length == 0){
		        	continue;
		        }
		        StringBuilder sb = new StringBuilder();  
		        for (byte b : mac_bytes) {  
		            // Each byte becomes two upper-case hex digits plus a colon; Formatter treats a
		            // byte as unsigned here, so 0xAB gives "AB:" and not a negative value.
		            sb.append(String.format("%02X:", b));  
		        }  
		        if (sb.length() > 0) {  
		            sb.deleteCharAt(sb.length() - 1);  
		        }
		        mac = sb.toString();
			    if(!TextUtils.isEmpty(mac)){
			        mac = mac.replaceAll(":", "");
			    }
		    }
		}catch(Exception e){
			// Any exception is caught here, including a null interface enumeration, and the method
			// returns the last MAC built so far, or null.
			Logger.e(TAG, "getMacAddress failed.", e);
		}
		return mac;
	}
			
	/*get device ID*/
	public static String getDeviceId() {
		Context context = EnvironmentEx.getApplicationContext();
		if (context == null) {
			Logger.w(TAG, "getDeviceId, context is null. ");
			return "";
		}
		String deviceId = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Every exception from the telephony lookup is ignored, and a null ID is mapped to ""
			// below.
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		if (deviceId == null) {
			deviceId = "";
		}
		return deviceId;
	}
			
	/**
     * Returns the consumer friendly device name
     */
	public static String getDeviceModel() {
	    String model = Build.MODEL;
	    return model;
	}
	
	public static String getDeviceOSVersion() {
		String osVersion = Build.VERSION.RELEASE;
		return osVersion;
	}
		
	public static String getUA() {
		String pUA = null;
		try {
			// Produces "Android;<SDK_INT>;<versionName>;<BRAND>-<MODEL>", with the version taken
			// from getVersion().
			pUA = "Android" + ";" + Build.VERSION.SDK_INT + ";" + getVersion() + ";" + Build.BRAND + "-" + Build.MODEL;
		} catch (Exception e) {
			pUA = null;
		}
		if (pUA == null) {
			pUA = "";
		}
		return pUA;
	}
	
	public static int getVersionCode() {
	    int versionCode = 0;
	    Context context = EnvironmentEx.getApplicationContext();
	    if (context == null) {
	        Logger.w(TAG, "getVersionCode, context is null. ");
	        return versionCode;
	    }
	    
	    try {
	        PackageManager manager = context.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	        // Falls back to 0 when the context is missing or the package lookup throws
	        // NameNotFoundException.
	        versionCode = info.versionCode;
	    } catch (NameNotFoundException e) {
	        Logger.e(TAG, "getVersionCode failed.", e);
	    }
	    return versionCode;
	}
	
	public static String getVersion() {
	    String version = "0.0.0";
	    Context context = EnvironmentEx.getApplicationContext();
	    if (context == null) {
	        Logger.w(TAG, "getVersion, context is null. ");
	        return version;
	    }
	    
	    try {
	        PackageManager manager = context.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	        // Replaces the "0.0.0" default only when the package lookup succeeds.
	        version = info.versionName;
	    } catch (NameNotFoundException e) {
	        Logger.e(TAG, "getVersion failed.", e);
	    }
	    return version;
	}
}
