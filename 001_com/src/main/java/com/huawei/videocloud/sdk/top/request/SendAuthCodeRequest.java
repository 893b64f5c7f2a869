package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * 发送验证码请求类
 */
public class SendAuthCodeRequest extends BaseRequest implements Parcelable {

    /**
     * 发送验证码时的手机号码或者是邮箱号
     */
    public String mobileNumber;
}
