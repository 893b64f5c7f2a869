/*
 * Static helpers for looking up resources by name, reading the system vendor version through
 * reflection to choose how a dialog's custom view is padded, checking whether one fixed package is
 * installed, and hashing a string to hex. The reflective version lookup is cached in sEmuiVersion
 * by setDialogView. All reflection failures are swallowed and turn into null or 0.
 */
package com.huawei.walletapi.server;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public final class ServerUtils {
    private static int sEmuiVersion = -1;
    private static int sEmuiSdkInt = -1;

    private final static String TAG = "WalletManager";

    /**
     * Like the other resource lookups here, this returns 0 when no resource has that name.
     */
    public static int getIdResId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    private static Class loadClass(String className){
        Class classId = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                classId = Class.forName(className);
            } catch (ClassNotFoundException e){
                Log.w(TAG, "className not found:"+className);
            }
        }
        return classId;
    }

    /**
     * Reads a static field from a class named at runtime, making it accessible first so that
     * private fields work too. It returns null if the class or field is missing or access fails.
     * The argument to get is ignored for static fields.
     */
    private static Object getStaticFieldValue(String className, String filedName) {
        Object obj = null;
        Class classId = loadClass(className);
        if (classId != null) {
            try {
                Field field = classId.getDeclaredField(filedName);
                AccessibleObject.setAccessible(new Field[] { field }, true);
                obj = field.get(classId);
            } catch (IllegalAccessException e) {
                Log.w(TAG, "Exception in getFieldObj :: IllegalAccessException");
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Exception in getFieldObj :: IllegalArgumentException");
            } catch (NoSuchFieldException e) {
                Log.w(TAG, "Exception in getFieldObj :: NoSuchFieldException");
            } catch (SecurityException e) {
                Log.i(TAG, "not security int method getStaticFieldObj");
            }
        }
        return obj;
    }
    
    /**
     * Sets the dialog's view without padding only when the vendor check passes and the cached
     * version code is below 8; otherwise it adds 15dp of left and right padding. For example,
     * density 1.5 gives (int)(22.5 + 0.5) = 23 px.
     */
    public static void setDialogView(Context context, AlertDialog dialog, View dialogView) {
        boolean setViewYet = false;
        if (isNeedHwEmui()) {
            if (context == null || dialog == null || dialogView == null) {
                return;
            }
            // The version code is read only once per process and then reused from the static
            // cache.
            if (sEmuiVersion == -1) {
                sEmuiVersion = getEmuiVersionCode();
            }
            if (sEmuiVersion >= 8) {
                setViewYet = false;
            } else {
                setViewYet = true;
            }
            Log.i(TAG, "sEmuiVersion is::" + sEmuiVersion);
            if (setViewYet) {
                dialog.setView(dialogView);
            }
        }
        if (!setViewYet) {
            final float scale = context.getResources().getDisplayMetrics().density;
            dialog.setView(dialogView, (int) (15.0f * scale + 0.5f), 0, (int) (15.0f * scale + 0.5f), 0);
        }
    }

    /**
     * Returns true when the vendor build property contains "emotionui_3" (case-insensitive) or
     * when the reflected version code is at least 7. A missing SystemProperties class or other
     * reflection failure falls back to the version-code test alone.
     */
    private static boolean isNeedHwEmui() {
        boolean flag = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", new Class[]{String.class});
            String emuiVersionString = (String) get.invoke(c, "ro.build.version.emui");
            Log.d("isNeed2UseHwEmui", "isNeed2UseHwEmui :" + emuiVersionString);
            if (emuiVersionString != null
                && emuiVersionString.toLowerCase(Locale.getDefault())
                    .indexOf("EmotionUI_3".toLowerCase(Locale.getDefault())) != -1) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException
            | IllegalAccessException e) {
            flag = false;
        }
        if (!flag) {
            if (getEmuiVersionCode() >= 7) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }
    
    /**
     * Scans every installed package for a case-insensitive match with one fixed package name and
     * stops at the first hit.
     */
    public static boolean isHuaweiAppMarketInstalled(Context context) {
        boolean bHAMExisted = false;
        String packageName = "com.huawei.appmarket";
        PackageManager packageManager = context.getPackageManager();
        //get all install package information
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            String pkName = pinfo.get(i).packageName;
            if (pkName.equalsIgnoreCase(packageName)) {
                bHAMExisted = true;
                break;
            }
        }
        return bHAMExisted;
    }

    /**
     * Yields 0 when the BuildEx class or field is absent or the value is not an Integer, so
     * callers treat such devices as the oldest version.
     */
    private static int getEmuiVersionCode() {
        Object obj = getStaticFieldValue("com.huawei.android.os.BuildEx$VERSION", "EMUI_SDK_INT");
        int emuiVersionCode = 0;
        if (obj != null) {
            try {
                emuiVersionCode = (Integer) obj;
            } catch (Exception e) {
                Log.e(TAG, "getEMUIVersionCode is not a number");
                emuiVersionCode = 0;
            }
        }
        Log.i(TAG, "the emui version code is::" + emuiVersionCode);
        return emuiVersionCode;
    }

    public static int getLayoutResId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringResId(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    /**
     * <p>Notes: Hash the string with SHA-256 algorithm.</p>
     *
     * @param urlString: The string to hash.
     * @return String The lowercase hex digest, or null if SHA-256 is unavailable.
     *
     */
    public static String sha256Hex(String urlString) {
        String reVal = null;
        byte[] entry = urlString.getBytes(Charset.forName("UTF-8"));
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(entry);
            byte[] em = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < em.length; i++) {
                String sTemp = Integer.toHexString(0xFF &em[i]);
                if (sTemp.length() == 1) {
                    sb.append("0");
                }
                sb.append(sTemp);
            }
            reVal = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // nothing to do.
        }
        return reVal;
    }



}
