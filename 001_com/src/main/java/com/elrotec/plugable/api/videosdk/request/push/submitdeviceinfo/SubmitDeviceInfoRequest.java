/*
 * Holds the device type and push token for registering the device with the server; both are plain
 * strings with getters and setters, and both start out null.
 */
package com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * Registers the device's push token with the server.
 */
public class SubmitDeviceInfoRequest extends BaseVideoRequest {

    /**
     * Such as "ANDROID".
     */
    private String deviceType;

    /**
     * The push token to register; null until setDeviceToken is called.
     */
    private String deviceToken;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
