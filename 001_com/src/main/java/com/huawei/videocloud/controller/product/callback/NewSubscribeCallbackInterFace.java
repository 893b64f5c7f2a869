/*
 * Reports the outcome of a subscription attempt: success, or failure with an error code and a
 * message.
 */
package com.huawei.videocloud.controller.product.callback;

public interface NewSubscribeCallbackInterFace {
    void subscribeSuccess();

    void subscribeFailed(int errorCode, String errorMessage);
}
