/*
 * Holds one reserved string field, readable only through its getter.
 */
package com.huawei.videocloud.sdk.top.bean;

public class ReserveFields  {
    private String reserve1;

    public String getReserve1() {
        return this.reserve1;
    }
}
