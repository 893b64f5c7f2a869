package com.huawei.sqm;

/**
 * Stand-in for the SQM quality monitor's inputs.
 */
public enum SQMSetParam {
    SQM_WIFI_RSSI
}
