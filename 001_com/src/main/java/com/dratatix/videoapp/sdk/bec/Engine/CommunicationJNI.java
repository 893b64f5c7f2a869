/*
 * Declares the native HTTP functions and loads their library. It first creates the cookie file
 * whose path HTTPCommunication later passes to httpInit.
 */
package com.dratatix.videoapp.sdk.bec.Engine;

import android.content.Context;

import com.dratatix.videoapp.sdk.bec.Config;

import java.io.File;
import java.io.IOException;

public class CommunicationJNI {
    private static final String TAG = "VideoAPPJNI";

    public static native HTTPResp httpCall(int timeout, boolean verifyCert, String m, String url);

    public static native int httpInit(String baseUrl, String cookieFile, String userAgent);

    public static native void httpDestroy();

    public static native void setHttpMethod(int method);

    public static native int httpDownload(String url, String localFilePath);

    /**
     * Creates cookie.txt in the app's files directory if it is absent; an IOException is only
     * printed, and Config.COOKIE_FILE is set to the path either way.
     */
    private static void createCookieFile(Context context) {
        File dir = context.getFilesDir();
        File file = new File(dir, "cookie.txt");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Config.COOKIE_FILE = dir.toString() + "/cookie.txt";
    }

    public static int loadLibrary(Context context) {
        int ret = 0;
        String jniPath = context.getApplicationInfo().dataDir + "/lib";
        // Runs before loading, so the cookie path is set even when every load attempt fails.
        createCookieFile(context);
        // Uses the same three fallbacks as the base loader: the app lib folder, /system/lib, then
        // the library name. It returns -1 only if all three fail.
        try {
            System.load(jniPath + "/libHttpCommunication.so");
        } catch (Throwable e) {
            try {
                System.load("/system/lib/libHttpCommunication.so");
            } catch (Throwable systemLoadError) {
                try {
                    System.loadLibrary("HttpCommunication");
                } catch (Throwable loadLibraryError) {
                    ret = -1;
                }
            }

        }

        return ret;
    }
}
