package com.huawei.android.selfupdate.permission;

/**
 * Stand-in for the self-update SDK's answer to its permission request.
 */
public abstract class PermissionRequestHandler {
    public abstract void doPermissionGranted();

    public abstract void doPermissionNotGranted();
}
