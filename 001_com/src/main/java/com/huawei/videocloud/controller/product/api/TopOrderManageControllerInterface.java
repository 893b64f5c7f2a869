/*
 * Declares two operations driven by request objects, ordering a product and getting products by
 * object id; neither returns a value, and the interface extends TaskCanceller.
 */
package com.huawei.videocloud.controller.product.api;

import com.huawei.videocloud.controller.TaskCanceller;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductRequest;

public interface TopOrderManageControllerInterface extends TaskCanceller{
	/**
	 * 订购
	 */
	void orderProduct(OrderProductRequest request);

	/**
	 * 查询产品订购状态
	 * @param request
	 */
	void getProductsByObjectID(GetProductsByObjectIDRequest request);

}
