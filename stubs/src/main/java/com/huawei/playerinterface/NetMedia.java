package com.huawei.playerinterface;

/**
 * Stand-in for the player SDK's stream protocols a PowerPlayer plays.
 */
public enum NetMedia {
    HLS,
    DASH
}
