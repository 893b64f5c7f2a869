/*
 * Request for a price calculation. It is filled only through setters with a user id, a list of
 * product price indexes, an extension map and a project id, and no getters are shown for these
 * fields.
 */
package com.huawei.videocloud.sdk.top.request;

import android.os.Parcelable;

import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.top.bean.ProductIdx;

import java.util.List;
import java.util.Map;

/**
 * topcalprice 请求类
 */
public class TopCalcPriceRequest extends BaseRequest implements Parcelable {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 产品计价索引列表
     */
    private List<ProductIdx> prdIdxList;

    /**
     * 扩展信息
     */
    private Map<String, String> extentionInfo; //NOSONAR

    /**
     * 项目ID
     */
    private String projectId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list also appear in this
     * request.
     */
    public void setPrdIdxList(List<ProductIdx> prdIdxList) {
        this.prdIdxList = prdIdxList;
    }

    public void setExtentionInfo(Map<String, String> extentionInfo) { //NOSONAR
        this.extentionInfo = extentionInfo;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
