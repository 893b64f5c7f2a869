/*
 * Response to sending a verification code, with an auth key and a Result that holds a code and
 * message.
 */
package com.huawei.videocloud.sdk.top.response;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.top.bean.Result;

public class SendAuthCodeResponse extends BaseResponse implements Parcelable {

    /**
     * 认证密钥
     */
    public String authKey;

    /**
     * 返回结果
     */
    public Result result;
}
