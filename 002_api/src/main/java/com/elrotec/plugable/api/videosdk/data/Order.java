package com.elrotec.plugable.api.videosdk.data;

/**
 * A product order (subscription) of the user.
 */
public class Order {

    /**
     * Name of the ordered product.
     */
    private String name;

    /**
     * "5" once the order succeeded, "4" when it failed; other values while it is pending.
     */
    private String status;

    private ExtInfo extInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Extra information of an order.
     */
    public static class ExtInfo {

        /**
         * Result code of the payment, such as "A991".
         */
        private String payResultCode;

        public String getPayResultCode() {
            return payResultCode;
        }

        public void setPayResultCode(String payResultCode) {
            this.payResultCode = payResultCode;
        }
    }
}
