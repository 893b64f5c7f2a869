/*
 * Holds one playlist variant's URL, bandwidth and resolution text; getBandwidth turns the
 * bandwidth text into a long.
 */
package com.huawei.videocloud.adapter.player.dlna;

import com.huawei.videocloud.ability.util.MathUtils;

public final class StreamInfo {
    String url = "";
    String bandwidth = "";
    String resolution = "";
    private boolean enabled = false;
    /**
     * Set false by the parser when the value came from BANDWIDTH rather than AVERAGEBANDWIDTH.
     */
    boolean averageBandwidth = true;
    
    //获取带宽
    public final long getBandwidth() {
    	return MathUtils.parseLong(bandwidth, 0L);
    }
}
