/*
 * Looks up the video SDK service from the framework registry by name during init() and keeps it in
 * a field for this ContentLogic implementation.
 */
package com.huawei.videocloud.logic.impl;

import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.logic.contract.ContentLogic;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;

public class VideoSdkLogic extends BaseLogic implements ContentLogic {

    /**
     * vsp sdk控制接口。
     */
    private IServiceVideoSDK videoSdkService;


    @Override
    public void init() {

        videoSdkService =
                (IServiceVideoSDK) Framework.getInstance()
                        .findService("videosdk.IServiceVideoSDK");

    }
}
