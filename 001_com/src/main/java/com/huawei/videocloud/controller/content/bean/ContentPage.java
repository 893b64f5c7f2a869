/*
 * Carries one page of content results as public Vod and PlayBill lists with total and index
 * counters.
 */
package com.huawei.videocloud.controller.content.bean;

import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public final class ContentPage {
    public List<Vod> vods;
    public List<PlayBill> playBills;
    public int total;
    public int index;
}
