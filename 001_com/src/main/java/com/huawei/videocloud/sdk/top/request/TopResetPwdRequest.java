/*
 * Password-reset request with public string fields for the action and the account, the old and new
 * passwords, and the verification code with its key.
 */
package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * topResetPwd 请求类
 */
public class TopResetPwdRequest extends BaseRequest implements Parcelable {

    /**
     * 请求的类型
     */
    public String actionType;

    /**
     * 登录帐号
     */
    public String accountName;

    public String accountType;

    /**
     * 旧密码
     */
    public String oldPassword;

    /**
     * 新密码
     */
    public String newPassword;

    /**
     * 验证码
     */
    public String authCode;

    /**
     * 认证密钥
     */
    public String authKey;

}
