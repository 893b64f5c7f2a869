package com.elrotec.plugable.api.videosdk;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * Video SDK service ("videosdk.IServiceVideoSDK"): sends the requests of the
 * com.elrotec.plugable.api.videosdk.request packages to the server.
 * <p>
 * It names the app's request and callback types, so it lives in the app module under the API
 * package.
 */
public interface IServiceVideoSDK {

    /**
     * Sends a request. The callback gets the matching response (for XxxRequest the XxxResponse of
     * the same package), with its result status set.
     */
    void send(BaseVideoRequest request, IVideoHttpCallback callback);
}
