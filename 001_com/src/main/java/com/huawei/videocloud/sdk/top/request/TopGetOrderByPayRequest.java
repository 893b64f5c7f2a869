package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * TopGetOrderByPay 请求类
 */
public class TopGetOrderByPayRequest extends BaseRequest implements Parcelable {

    /**
     * 内容ID
     */
    public String contentId;

    /**
     * 查询订单模式
     */
    public String queryMode;

    /**
     * 订单类型
     */
    public String type;

    /**
     * 计费域
     */
    public String domain;

    /**
     * 结果集合分页页码
     */
    public int page;

    /**
     * 分页大小
     */
    public int pageSize;
}
