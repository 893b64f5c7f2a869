/*
 * Defines a callback that receives a dialog's key events along with the dialog and key code.
 */
package com.huawei.videocloud.framework.widget.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key event callback
 */
public interface OnDialogKeyListener {

    /**
     * The returned boolean tells the dialog whether the key event was consumed.
     */
    boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
