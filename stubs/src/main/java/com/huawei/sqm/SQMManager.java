package com.huawei.sqm;

import android.util.Log;

/**
 * Stand-in for the SQM quality monitor: it takes the player's events and the app's reports but
 * measures and sends nothing, and answers every figure as not measured (0, "" or 0.0). It is never
 * initialised, so the init callback is never called.
 */
public final class SQMManager {
    private static final String TAG = "SQMManager";

    private SQMManager() {
    }

    /**
     * Called when the monitor has loaded its settings: 1 ready, 0 off.
     */
    public interface OnInitStateCallBack {
        void initCallBack(int state);
    }

    public static Object getParamThroughSQM(SQMGetParam param) {
        return param.empty;
    }

    public static void setParamThroughSQM(SQMSetParam param, int value) {
        Log.d(TAG, "set " + param + " = " + value);
    }

    /**
     * @return 0, the report is taken (and dropped)
     */
    public static int sqmReport(String report) {
        Log.d(TAG, "report dropped, " + report.length() + " chars");
        return 0;
    }

    public static void reportVmosInfo(String vmosInfo) {
        Log.d(TAG, "vmos info dropped");
    }

    public static void notifyCreate() {
    }

    public static void notifyPrepare() {
    }

    public static void notifyStartBuffer() {
    }

    public static void notifyBufferFinish() {
    }

    public static void notifyPlay() {
    }

    public static void notifyComplete() {
    }

    public static void notifyError() {
    }

    public static void notifyRelease() {
    }
}
