/*
 * Shows an error's description in a CustomDialog with one OK button that only dismisses; nothing
 * is shown when the result or its description is null.
 */
package com.huawei.videocloud.util.dialog;

import android.content.Context;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;

public final class MessageDialogHelper {

    public static void showMessage(Context context, ErrorResult result) {
        if ((result != null) && (result.description != null)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.message = result.description;
            builder.setPositiveButton(R.string.oper_ok, null).create().show();
        }
    }
}
