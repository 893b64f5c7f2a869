package com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.sdk.top.bean.Result;

/**
 * The newest client version: its version code, where to download it and whether the upgrade is
 * required. Result code "0" means success.
 */
public class GetDsmClientVersionResponse extends BaseVideoResponse {

    private Result result;

    public String versionCode;

    public String downloadUrl;

    public String needUpgrade;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNeedUpgrade() {
        return needUpgrade;
    }
}
