package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import java.util.Map;

/**
 * vcrgetproductinfo 请求类
 */
public class TopGetProductInfoRequest extends BaseRequest implements Parcelable {

    /**
     * 产品ID
     */
    public String productId;

    /**
     * 扩展信息
     */
    public Map<String, String> extensionInfo; //NOSONAR

}
