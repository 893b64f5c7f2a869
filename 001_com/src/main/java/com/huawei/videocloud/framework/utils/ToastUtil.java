package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.videocloud.framework.R;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

public final class ToastUtil {
    private static final String TAG = "ToastUtil";
    /**
     * Bound to the main looper, so toasts can be requested from any thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * showToastWithLimit shows at most one toast in this time, in ms: the length of a short toast.
     */
    private static final long TOAST_LIMIT_INTERVAL = 2000L;

    private static long lastLimitedToastTime;

    /**
     * The exit toast of this instance, kept so that it can be cancelled.
     */
    private Toast exitToast;

    /**
     * Everything is static except the exit toast, which belongs to an instance.
     */
    public ToastUtil() {

    }

    /**
     * show the toast
     */
    public static void showToast(final Context context, int id) {
        // Resource-id overloads resolve text through the application context on the calling
        // thread, even when a context is passed.
        showToast(context, ResUtils.getString(id), Toast.LENGTH_SHORT);
    }

    /**
     * show thet toast
     */
    public static void showToast(final Context context, final String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * show the toast
     */
    public static void showToast(int id) {
        showToast(EnvironmentEx.getApplicationContext(), ResUtils.getString(id), Toast.LENGTH_SHORT);
    }

    /**
     * show the toast
     */
    public static void showToast(final String message) {
        showToast(EnvironmentEx.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * show the toast
     */
    public static void showLongToast(final Context context, int id) {
        showToast(context, ResUtils.getString(id), Toast.LENGTH_LONG);
    }

    /**
     * show the toast
     */
    public static void showLongToast(final Context context, final String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * show the toast
     */
    public static void showLongToast(int id) {
        showToast(EnvironmentEx.getApplicationContext(), ResUtils.getString(id), Toast.LENGTH_LONG);
    }

    /**
     * show the toast
     */
    public static void showLongToast(final String message) {
        showToast(EnvironmentEx.getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    /**
     * Shows the toast unless this method showed one less than TOAST_LIMIT_INTERVAL ago, so that a
     * burst of the same failure gives one toast.
     */
    public static synchronized void showToastWithLimit(final Context context, final String message) {
        long now = System.currentTimeMillis();
        if (now - lastLimitedToastTime < TOAST_LIMIT_INTERVAL) {
            return;
        }
        lastLimitedToastTime = now;
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the toast that asks for a second back press, in place of the one shown before. Must be
     * called on the main thread.
     */
    public void showExitToast(final Context context, final String message) {
        cancelExitToast();
        exitToast = makeToast(context, message, Toast.LENGTH_SHORT);
        exitToast.show();
    }

    /**
     * Takes the exit toast off the screen, if one is shown.
     */
    public void cancelExitToast() {
        if (exitToast != null) {
            exitToast.cancel();
            exitToast = null;
        }
    }

    private static void showToast(final Context context, final String message, final int duration) {
        //执行toast必须在主线程
        if (context == null) {
            Logger.w(TAG, "showToast(), context is null, no toast to show");
            return;
        }
        if (message == null) {
            Logger.w(TAG, "showToast(), message is null, no toast to show");
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread; the captured context is held until then.
                makeToast(context, message, duration).show();
            }
        });
    }

    /**
     * The text goes into R.id.message of view_toast_layout, and the toast is centred.
     */
    private static Toast makeToast(final Context context, final String message, final int duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_toast_layout, null);
        TextView tv = ((TextView) v.findViewById(R.id.message));
        tv.setText(message);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
