package com.huawei.android.selfupdate.info;

/**
 * Stand-in for the self-update SDK's answer about a new version (the stand-in never finds one).
 */
public class AppNewVersionInfo {
    public String VERSION_CODE;
    public String VERSION_NAME;
    /** Size of the new package in bytes. */
    public double BYTESIZE;
    /** 1 when the update is forced. */
    public int FORCEREMIND;
}
