package com.huawei.videocloud.sdk.mem.bean;

/**
 * How a category is laid out on the home page, as configured in "category_layout".
 */
public class CategoryLayout {

    private String categoryid;

    /**
     * Layout type of the column.
     */
    private int layoutType;

    /**
     * Refresh setting of the column.
     */
    private int layoutRefresh;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLayoutRefresh(int layoutRefresh) {
        this.layoutRefresh = layoutRefresh;
    }
}
