package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * 退出登录请求类
 */
public class TopUserQuitRequest extends BaseRequest implements Parcelable {
}
