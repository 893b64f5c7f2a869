/*
 * Plain holder of a product id, type, amount, currency and string extension map.
 */
package com.huawei.videocloud.sdk.top.bean;

import java.util.Map;

public class ProductIdx{
    private String productId;
    private String type;
    private String amount;
    private String currency;
    private Map<String, String> extensionInfo;
}
