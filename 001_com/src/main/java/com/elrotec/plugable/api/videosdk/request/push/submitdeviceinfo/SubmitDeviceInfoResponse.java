/*
 * Holds the server's return code and message for a device registration; toString prints both
 * fields side by side.
 */
package com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * The server's answer to a device registration: a return code and message.
 */
public class SubmitDeviceInfoResponse extends BaseVideoResponse {

    private String retcode;

    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, e.g. retcode=null.
        return "SubmitDeviceInfoResponse{retcode=" + retcode + ", retmsg=" + retmsg + "}";
    }
}
