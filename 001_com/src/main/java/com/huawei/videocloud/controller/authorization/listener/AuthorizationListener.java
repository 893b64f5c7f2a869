/*
 * Callbacks through which authorization reports a product id, month and time product lists, a
 * typed failure with error details, or an exception.
 */
package com.huawei.videocloud.controller.authorization.listener;

import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.sdk.mem.bean.Product;

import java.util.List;

public interface AuthorizationListener
{
    void onProductIdReceived(String productId);

    void onMonthAndTimeList(ErrorResult errorNode, List<Product> monthList,
            List<Product> timeList);

    void onAuthorizationFailed2(int errorCodeType, ErrorResult errorNode);

    void onAuthorizationError();
}
