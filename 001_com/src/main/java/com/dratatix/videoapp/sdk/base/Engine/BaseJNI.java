/*
 * Declares the native hashing, encoding and DES/AES functions of the base library, and loads that
 * library after curl and dmpbase. The native methods only resolve once loadLibrary has returned 0;
 * calling them earlier raises UnsatisfiedLinkError.
 */
package com.dratatix.videoapp.sdk.base.Engine;

import android.content.Context;

import com.dratatix.videoapp.sdk.util.LogUtils;

public class BaseJNI {
    private static final String TAG = "BaseJNI";

    public static native int getCrc32Digest(String input, int length);

    public static native String getMd5Digest(String input);

    public static native byte[] getPBKDF2Digest(String key, byte[] input);

    public static native String getMd5HmacDigest(String key, String input);

    public static native String getSha1Digest(String input);

    public static native String getSha1HmacDigest(String key, String input);

    public static native String getSha256Digest(String input);

    public static native String getSha256HmacDigest(String key, String input);

    public static native String base16Encode(String input);

    public static native String base16Decode(String input);

    public static native String base32Encode(String input);

    public static native String base32Decode(String input);

    public static native String base64Encode(String input);

    public static native String base64Decode(String input);

    public static native String desEncrypt(int mode, String key, String input, String iv);

    public static native String desDecrypt(int mode, String key, String input, String iv);

    public static native String aesEncrypt(int mode, String key, String input, String iv);

    public static native String aesDecrypt(int mode, String key, String input, String iv);

    /**
     * Tries three locations in turn: the lib folder under the app's data directory, /system/lib,
     * then the default library search path by short name. Each attempt loads curl, dmpbase and
     * VideoAPPBase in that order and returns 0 at the first attempt where all three load. Each
     * failed attempt is logged, and -1 means every attempt failed.
     */
    public static int loadLibrary(Context context) {
        String jniPath;
        String dataPath = context.getApplicationInfo().dataDir;
        int ret = 0;
        jniPath = dataPath + "/lib";
        try {
            System.load(jniPath + "/libcurl.so");
            System.load(jniPath + "/libdmpbase.so");
            System.load(jniPath + "/libVideoAPPBase.so");
            return ret;
        } catch (Throwable e) {
            LogUtils.e("BaseJNI", "error when load library", e);
            try {
                System.load("/system/lib/libcurl.so");
                System.load("/system/lib/libdmpbase.so");
                System.load("/system/lib/libVideoAPPBase.so");
                return ret;
            } catch (Throwable e2) {
                LogUtils.e("BaseJNI", "error when load library", e2);
                try {
                    // loadLibrary maps each short name to a platform file name, for example curl
                    // to libcurl.so on Android.
                    System.loadLibrary("curl");
                    System.loadLibrary("dmpbase");
                    System.loadLibrary("VideoAPPBase");
                    return ret;
                } catch (Throwable e3) {
                    LogUtils.e("BaseJNI", "error when load library", e3);
                    ret = -1;
                    return ret;
                }
            }

        }
    }
}
