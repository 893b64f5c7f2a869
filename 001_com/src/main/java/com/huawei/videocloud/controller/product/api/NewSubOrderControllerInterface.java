/*
 * Declares a callback-based subscribe by product, object and order type, and an order-status query
 * that returns a raw Map.
 */
package com.huawei.videocloud.controller.product.api;

import com.huawei.videocloud.controller.product.callback.NewSubscribeCallbackInterFace;

import java.util.Map;

public interface NewSubOrderControllerInterface {
	void subscribe(String productID ,String objectID,String orderType,NewSubscribeCallbackInterFace callBack);
	Map queryOrderStatusByTop(String type ,String objectId);
}
