package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

/**
 * TopGetDsmClientVersion请求类
 */
public class TopGetDsmClientVersionRequest extends BaseRequest implements Parcelable {

    /**
     * 项目id
     */
    public String projectId;

    /**
     * 应用包名
     */
    public String packageName;
}
