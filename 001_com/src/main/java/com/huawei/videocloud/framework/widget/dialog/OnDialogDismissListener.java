package com.huawei.videocloud.framework.widget.dialog;

/**
 * Dialog dismiss listener
 */
public interface OnDialogDismissListener {
    /**
     * Takes no arguments, so implementers must keep their own dialog reference.
     */
    void onDismiss();
}
