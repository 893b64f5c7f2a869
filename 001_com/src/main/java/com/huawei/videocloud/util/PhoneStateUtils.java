/*
 * Gives a process-wide singleton, built from the application context, that reports the app's own
 * version name and holds the telephony service, plus a static lookup of the EMUI system property.
 * Lookup failures are logged and yield an empty string instead of an exception.
 */
package com.huawei.videocloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

import com.huawei.videocloud.ui.App;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneStateUtils
{
    private static PhoneStateUtils instance;
    
    public TelephonyManager telephonyManager;
    
    private Context context;
    
    /**
     * Fetches the TelephonyManager once here, so every later user of the public field shares the
     * instance obtained on the first getInstance call.
     */
    private PhoneStateUtils(Context context)
    {
        this.context = context;
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    public static PhoneStateUtils getInstance()
    {
        synchronized (PhoneStateUtils.class)
        {
            if (instance == null)
            {
                instance = new PhoneStateUtils(App.getContext());
            }
            return instance;
        }
    }
    
    /**
     * Asks the package manager about this app's own package; if that lookup fails, the empty
     * default is returned.
     */
    public final String getVersionName()
    {
        PackageManager packMgr = context.getPackageManager();
        String versionName = "";
        try
        {
            PackageInfo packInfo = packMgr.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        }
        catch (NameNotFoundException e)
        {
            Logger.e("PhoneStateUtils", e.toString());
        }
        
        return versionName;
    }
    
    public static String getEmuiVersion()
    {
        // 读取ro.build.version.emui
        String emuiVersion = "";
        try
        {
            @SuppressWarnings("rawtypes")
            Class clz = Class.forName("android.os.SystemProperties");
            // SystemProperties is a hidden platform class, so it is reached by reflection;
            // get(String) is static, which is why the Class object passed as receiver on the next
            // line is ignored.
            Method mtd = clz.getDeclaredMethod("get", String.class);
            
            emuiVersion = (String)mtd.invoke(clz, "ro.build.version.emui");
        }
        catch (ClassNotFoundException e)
        {
            Logger.e("PhoneStateUtils", e.toString());
        }
        catch (NoSuchMethodException e)
        {
            Logger.e("PhoneStateUtils", e.toString());
        }
        catch (InvocationTargetException e)
        {
            Logger.e("PhoneStateUtils", e.toString());
        }
        catch (IllegalAccessException e)
        {
            Logger.e("PhoneStateUtils", e.toString());
        }
        
        return emuiVersion;
    }
    
}
