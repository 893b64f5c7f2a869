package com.dratatix.videoapp.sdk.tracker.Engine;

import android.content.Context;

/**
 * Native bridge to the LogTracker library.
 */
public class TrackerJNI {

    /**
     * Loads the native library from the app's lib directory, then the system lib directory,
     * then the default library path.
     *
     * @param context context used to find the app's data directory
     * @return 0 on success, -1 if the library could not be loaded
     */
    public static int loadLibrary(Context context) {
        // The app-private copy is tried first, then the system image copy, then the default
        // library search path.
        String libPath = context.getApplicationInfo().dataDir + "/lib";
        try {
            System.load(libPath + "/libLogTracker.so");
        } catch (Throwable e) {
            try {
                // Throwable is caught because a failed load throws UnsatisfiedLinkError, which is
                // an Error, so each failure falls through to the next location.
                System.load("/system/lib/libLogTracker.so");
            } catch (Throwable e2) {
                try {
                    // Takes the bare name, which the runtime maps to libLogTracker.so.
                    System.loadLibrary("LogTracker");
                } catch (Throwable e3) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * Native methods throw UnsatisfiedLinkError unless loadLibrary has returned 0 first.
     */
    public static native int nativeInitLogTracker(String serverUrl, String appKey, String userId, String appVersion,
            String deviceId, int enableLog, int enableDebug);

    public static native void nativeBrowsePage(String eventName, String eventType, String pageId, String pageName,
            String referer);

    public static native void nativeBrowseContent(String eventName, String eventType, String channelId, String channelName,
            String channelType);

    public static native void nativeSearchContent(String eventName);

    public static native void nativeViewContentDetail(String eventName, String channelId, String channelName);

    public static native void nativeCommonEvent(String eventName, String eventId, String extendedFields);
}
