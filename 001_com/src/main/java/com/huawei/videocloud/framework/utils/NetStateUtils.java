/*
 * Reports the active connection type from ConnectivityManager as NONE, MOBILE or WIFI, and gates
 * Wi-Fi use on a config-center flag. isWifiConnect is true only when that flag is "1" and the
 * active network is a connected Wi-Fi network.
 */
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

public final class NetStateUtils
{
    private static final String TAG = "StaticClass";
    
    public static final int NETWORK_NONE = -1;
    
    public static final int NETWORK_MOBILE = 0;
    
    public static final int NETWORK_WIFI = 1;
    
    public static int getNetWorkState(Context context)
    {
        int netType = NETWORK_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo)
        {
            if (networkInfo.isConnected())
            {
                // Connected networks of other types, such as Ethernet, leave the result as
                // NETWORK_NONE.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    netType = NETWORK_WIFI;
                    Logger.d(TAG, "isConnected in getNetWorkState TYPE_WIFI");
                }
                else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    netType = NETWORK_MOBILE;
                    Logger.d(TAG, "isConnected in getNetWorkState TYPE_MOBILE");
                }
            }
            else
            {
                Logger.d(TAG, "isConnected in getNetWorkState NONE");
            }
        }
        else
        {
            Logger.d(TAG, "isConnected in getNetWorkState NONE");
        }
        return netType;
    }
    
    public static boolean isWifiConnect(Context context)
    {
        // The logging call queries the network state a second time, so the logged value and the
        // returned value come from separate calls.
        Logger.d(TAG, new StringBuilder().append("isConnected in isWifiConnect").append(getNetWorkState(context) == NETWORK_WIFI).toString());
        return isOpenWifi() && (getNetWorkState(context) == NETWORK_WIFI);
    }
    
    public static boolean isOpenWifi()
    {
        // The flag counts as set only when the config value is exactly "1"; null or any other
        // value gives false.
        boolean wifiState = "1".equals(ConfigCenterWrapper.getInstance()
                .get("cfg_top_block_wifi_access"));
        Logger.d(TAG, "show wifiState flag:" + wifiState);
        return wifiState;
    }
}
