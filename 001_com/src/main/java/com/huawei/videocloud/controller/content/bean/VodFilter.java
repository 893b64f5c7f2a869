/*
 * Mutable set of filter criteria; selectedIndex starts at -1 and sortType at 0 until a caller
 * changes them.
 */
package com.huawei.videocloud.controller.content.bean;

import com.huawei.videocloud.controller.content.api.VodMainControllerInterface;

public final class VodFilter {
    public String keyword;
    public VodMainControllerInterface.FilterType filterType;
    public int selectedIndex = -1;
    public String categoryId;
    public String region;
    public String sortKey;
    private int sortType = 0;
}
