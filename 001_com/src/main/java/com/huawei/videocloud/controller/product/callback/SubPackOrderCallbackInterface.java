/*
 * Receives the results of a subscription-package query: the subscription list on success, an error
 * code with an error result on failure, or an exception code alone.
 */
package com.huawei.videocloud.controller.product.callback;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.sdk.mem.bean.SubscriptionInfo;

import java.util.List;

/**
 * 查询订购包
 */

public interface SubPackOrderCallbackInterface {
    void queryOrderSecceed(List<SubscriptionInfo> subscriptionInfoList);

    void queryOrderFailed(int errorCode, ErrorResult error);

    void onOrderException(int errorCode);
}
