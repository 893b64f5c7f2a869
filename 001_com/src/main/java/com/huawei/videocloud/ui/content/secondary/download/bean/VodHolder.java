package com.huawei.videocloud.ui.content.secondary.download.bean;

import com.huawei.videocloud.sdk.mem.bean.Vod;

/**
 * Title : VodHolder.
 * <p>
 * Description : Data holder
 */
public final class VodHolder {

    /**
     * Pairs a display label with its Vod.
     */
    public String label;
    public Vod vod;
}
