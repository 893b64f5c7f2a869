package com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.sdk.top.bean.Result;

/**
 * The answer to an order: the subscription it made and how to query its status. Result code "0"
 * means the order was accepted.
 */
public class OrderProductResponse extends BaseVideoResponse {

    private Result result;

    private String subscriptionId;

    /**
     * Mode for the order-status query of the subscription's sub-results.
     */
    private String subResultMode;

    /**
     * Result code of the payment, set by the client when the order did not settle.
     */
    private String payResultCode;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubResultMode() {
        return subResultMode;
    }

    public void setSubResultMode(String subResultMode) {
        this.subResultMode = subResultMode;
    }

    public String getPayResultCode() {
        return payResultCode;
    }

    public void setPayResultCode(String payResultCode) {
        this.payResultCode = payResultCode;
    }
}
