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
     * private constructor. Do NOT instantiate.
     */
    private ToastUtil() {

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
                // Runs later on the main thread; the captured context is held until then. The text
                // goes into R.id.message of view_toast_layout, and the toast is centred.
                Toast toast = new Toast(context);
                LayoutInflater inflate = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflate.inflate(R.layout.view_toast_layout, null);
                TextView tv = ((TextView) v.findViewById(R.id.message));
                tv.setText(message);
                toast.setView(v);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }
}
