/*
 * Holds the fields of one product order: the product, the content and its name, the user's login
 * id, and the action, order mode and renewal flag as string codes. Every field is a plain String
 * with a getter and a setter and starts out null, so unset fields are sent as null.
 */
package com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * Orders a product for a content.
 */
public class OrderProductRequest extends BaseVideoRequest {

    /**
     * Id of the product to order, paired with the content named by contentId.
     */
    private String productId;

    private String contentId;

    private String contentName;

    /**
     * Mobile number or other login id of the user.
     */
    private String mobileNumber;

    /**
     * "1" to order.
     */
    private String action;

    /**
     * Kept as a string code; this class neither checks nor defaults it.
     */
    private String orderMode;

    /**
     * "1" to renew the order automatically.
     */
    private String continueType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }

    public String getContinueType() {
        return continueType;
    }

    public void setContinueType(String continueType) {
        this.continueType = continueType;
    }
}
