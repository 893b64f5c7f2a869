package com.huawei.videocloud.controller.product.callback;

import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;

/**
 * 订购产品包 回调接口
 */
public interface TopOrderManagerCallback {
    /**
     * 订购产品回调接口
     */
    void orderProductCallback(boolean success, String error, OrderProductResponse result);

    /**
     * 查询产品回调接口
     */
    void getProductsByObjectCallback(boolean success, String error, GetProductsByObjectIDResponse result);
}
