/*
 * Defines integer constants used as common action type codes.
 */
package com.huawei.remoteplayer;

public class CommonActionType {
    /**
     * Codes run consecutively from 1101 to 1105, so each new action needs its own unused value.
     */
    public static final int ACTION_SWITCH_LOG = 1101;
    public static final int ACTION_INIT_VERIMATRIX = 1102;
    public static final int ACTION_START_DEBUG_AGENT = 1103;
    public static final int ACTION_STOP_DEBUG_AGENT = 1104;
    public static final int ACTION_GET_CPU_USAGE = 1105;
}
