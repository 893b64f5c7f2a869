package com.huawei.videocloud.sdk.mem.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Operator settings that come with the session: upgrade addresses, bookmark limits, models
 * without adaptive bitrate and the call-centre numbers. Every value is optional text.
 */
@Root(name = "customConfig", strict = false)
public class CustomConfig implements Serializable {

    private static final long serialVersionUID = -2209741035318290167L;

    @Element(name = "upgradeCheckUrl", required = false)
    private String upgradeCheckUrl;

    @Element(name = "upgradeReportUrl", required = false)
    private String upgradeReportUrl;

    /**
     * Device models (Build.MODEL) that must not use adaptive bitrate.
     */
    @Element(name = "notSupportAuto", required = false)
    private String notSupportAuto;

    /**
     * Seconds from the start within which no bookmark is kept.
     */
    @Element(name = "bookmarkStarttime", required = false)
    private String bookmarkStarttime;

    /**
     * Seconds before the end within which no bookmark is kept.
     */
    @Element(name = "bookmarkEndtime", required = false)
    private String bookmarkEndtime;

    @Element(name = "callNumber", required = false)
    private String callNumber;

    @Element(name = "subnetID4JAM", required = false)
    private String subnetID4JAM;

    @Element(name = "subnetID4TTO", required = false)
    private String subnetID4TTO;

    @Element(name = "subnetID4SUR", required = false)
    private String subnetID4SUR;

    @Element(name = "subnetID4GUY", required = false)
    private String subnetID4GUY;

    public String getUpgradeCheckUrl() {
        return upgradeCheckUrl;
    }

    public String getUpgradeReportUrl() {
        return upgradeReportUrl;
    }

    public String getNotSupportAuto() {
        return notSupportAuto;
    }

    public String getBookmarkStarttime() {
        return bookmarkStarttime;
    }

    public String getBookmarkEndtime() {
        return bookmarkEndtime;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getSubnetID4JAM() {
        return subnetID4JAM;
    }

    public String getSubnetID4TTO() {
        return subnetID4TTO;
    }

    public String getSubnetID4SUR() {
        return subnetID4SUR;
    }

    public String getSubnetID4GUY() {
        return subnetID4GUY;
    }
}
