/*
 * Plain holder pairing a category identifier with its display name.
 */
package com.huawei.videocloud.ui.content.bean;

public final class CategoryBean {
    public String categoryId;
    public String categoryName;
}
