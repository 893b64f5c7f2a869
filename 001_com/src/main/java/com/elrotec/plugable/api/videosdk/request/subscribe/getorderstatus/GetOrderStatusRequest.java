package com.elrotec.plugable.api.videosdk.request.subscribe.getorderstatus;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * Asks for the status of an order.
 */
public class GetOrderStatusRequest extends BaseVideoRequest {

    private String orderId;

    /**
     * Mobile number or other login id of the user.
     */
    private String mobileNumber;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
