/*
 * Login request that holds the user's identifier, password, verification code and its key, a user
 * token and the sign-up type, all as public strings.
 */
package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * 登录请求类
 */
public class TopLoginRequest extends BaseRequest implements Parcelable {

    /**
     * 登录时填写的用户名字
     */
    public String mobileNumber;

    /**
     * 登录密码
     */
    public String password;

    /**
     * 验证码
     */
    public String authCode;

    /**
     * 认证密钥
     */
    public String authKey;

    public String userToken;
    /**
     * 登录方式
     */
    public String signupType;
}
