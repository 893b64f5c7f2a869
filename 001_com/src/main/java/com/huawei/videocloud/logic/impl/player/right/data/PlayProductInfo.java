/*
 * Plain holder that pairs an ErrorResult with two product lists. Both lists stay null until
 * assigned, so readers must check for null.
 */
package com.huawei.videocloud.logic.impl.player.right.data;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.sdk.mem.bean.Product;

import java.util.List;

public final class PlayProductInfo {
    public ErrorResult config;

    public List<Product> primaryProducts = null;
    public List<Product> secondaryProducts = null;    

}
