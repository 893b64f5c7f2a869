package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * top topGetOrderStatus 请求类
 */
public class TopGetOrderStatusRequest extends BaseRequest implements Parcelable {

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 产品ID
     */
    public String productId;

    /**
     * 查询返回订单的子结果集合的模式
     */
    public String subResultMode;

    /**
     * 手机号或其它登录ID
     */
    public String mobileNumber;
}
