package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * 客户端心跳请求类
 */
public class TopHeartBitRequest extends BaseRequest implements Parcelable {
}
