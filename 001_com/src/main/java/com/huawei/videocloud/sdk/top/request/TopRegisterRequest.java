package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * 注册接口请求类
 */
public class TopRegisterRequest extends BaseRequest implements Parcelable {

    /**
     * 手机号码
     */
    public String mobileNumber;

    /**
     * 密码
     */
    public String password;

    /**
     * 注册方式
     */
    public String registerType;

    /**
     * 验证码
     */
    public String authCode;

    /**
     * 认证密钥
     */
    public String authKey;
}
