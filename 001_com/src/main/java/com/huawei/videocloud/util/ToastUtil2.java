/*
 * Shows long or short toasts through one shared Toast, created on first use with that call's
 * context and then reused by replacing its text. While the suppressed flag is set, showToast
 * returns before any toast is created or shown.
 */
package com.huawei.videocloud.util;

import android.content.Context;
import android.widget.Toast;

/**
 *  弹出toast工具类
 */
public final class ToastUtil2 {
    private static Toast toast;
    private static Context toastContext;
    private static boolean suppressed = true;

    private static void showToast(Context context , String msgStr , int duration) {
        if (suppressed) {
            return;
        }
        // Double-checked creation under the class lock builds a single Toast; later calls keep the
        // first context and duration and only change the text.
        if (toast == null) {
            synchronized(ToastUtil2.class){
                if (toast == null){
                    toast = Toast.makeText(context, "", duration);
                    toastContext = context;
                }
            }
        }
        toast.setText(msgStr);
        toast.show(); // 显示提示信息
    }


    /**
     *  显示 长  toast提示
     *
     * @param context Context实例
     * @param msgStr Toast显示的字符串
     */
    public static void showLongToast(Context context,String msgStr) {
        showToast(context, msgStr, Toast.LENGTH_LONG);
   }

    /**
     *
     *  显示短 toast提示
     *
     * @param context Context实例
     * @param msgStr toast显示的字符串
     */
    public static void showShortToast(Context context,String msgStr) {
        showToast(context, msgStr, Toast.LENGTH_SHORT);
    }
}
