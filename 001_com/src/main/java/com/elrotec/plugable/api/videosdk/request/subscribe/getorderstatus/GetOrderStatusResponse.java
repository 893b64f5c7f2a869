/*
 * Holds the answer to an order-status query: the Result whose code tells success, the order itself
 * and the subscriptions it made; all three are set through setters and start out null.
 */
package com.elrotec.plugable.api.videosdk.request.subscribe.getorderstatus;

import com.elrotec.plugable.api.videosdk.data.Order;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.sdk.top.bean.Result;

import java.util.List;

/**
 * The status of an order and the subscriptions it made. Result code "0" means success.
 */
public class GetOrderStatusResponse extends BaseVideoResponse {

    private Result result;

    private Order order;

    /**
     * Each subscription is an Order too; the field stays null, not an empty list, until
     * setSubscriptions is called.
     */
    private List<Order> subscriptions;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<Order> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Order> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
