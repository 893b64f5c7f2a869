/*
 * Request with public string fields for an action type, an account name and type, and the new
 * password to set.
 */
package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * TopInitialPwd 请求类
 */
public class TopInitialPwdRequest extends BaseRequest implements Parcelable {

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
     * 新密码
     */
    public String newPassword;
}
