/*
 * Defines the callbacks for dialog buttons: positive must be implemented, while negative and
 * neutral are optional no-ops.
 */
package com.huawei.videocloud.framework.widget.dialog;

/**
 * Dialog button click listener
 */
public abstract class OnDialogClickListener {

    public abstract void onPositive();

    public void onNegative() {
    }

    public void onNeutral() {
    }
}
