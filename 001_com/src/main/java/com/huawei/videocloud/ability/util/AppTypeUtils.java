/*
 * Lazily created singleton that classifies the running app from the flags in its own PackageInfo.
 * checkAppType returns SYSTEM_REF_APP when either system flag is set, USER_APP otherwise, and
 * UNKNOW_APP if the package lookup fails. It never returns SYSTEM_APP or SYSTEM_UPDATE_APP, and
 * SYSTEM_REF_APP (6) equals SYSTEM_APP | SYSTEM_UPDATE_APP.
 */
package com.huawei.videocloud.ability.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppTypeUtils
{
    public static final int UNKNOW_APP = 0;

    public static final int USER_APP = 1;

    public static final int SYSTEM_APP = 2;

    public static final int SYSTEM_UPDATE_APP = 4;

    public static final int SYSTEM_REF_APP = 6;

    public static final String OTT_HIMOVIE = "OTT_HIMOVIE";

    private static AppTypeUtils gInstance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppTypeUtils getInstance()
    {
        if (null == gInstance)
        {
            gInstance = new AppTypeUtils();
        }
        return gInstance;
    }

    /**
     * checkAppType: 检查应用类型 (用户应用、系统应用、系统更新应用)
     */
    public int checkAppType(Context context)
    {
        int appType = UNKNOW_APP;
        PackageInfo packageInfo;
        try
        {
            // Flags 0 request no extra sections, because only applicationInfo.flags is read.
            packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
            if (isSystemApp(packageInfo) || isSystemUpdateApp(packageInfo))
            {
                appType = SYSTEM_REF_APP;
            }
            else
            {
                appType = USER_APP;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            DebugLog.printException(e);
        }
        return appType;
    }

    /**
     * isSystemApp: 系统应用？
     */
    public boolean isSystemApp(PackageInfo pInfo)
    {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * isSystemUpdateApp: 系统更新应用？
     */
    public boolean isSystemUpdateApp(PackageInfo pInfo)
    {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    /**
     * isUserApp: 用户应用？
     */
    public boolean isUserApp(PackageInfo pInfo)
    {
        // True only when neither flag is set, which is the same condition under which checkAppType
        // returns USER_APP.
        return (!isSystemApp(pInfo) && !isSystemUpdateApp(pInfo));
    }
}
