package com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * Asks the server for the newest client version of a package.
 */
public class GetDsmClientVersionRequest extends BaseVideoRequest {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
