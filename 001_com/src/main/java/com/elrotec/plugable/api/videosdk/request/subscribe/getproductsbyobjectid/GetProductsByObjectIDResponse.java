package com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * The products that contain a content.
 */
public class GetProductsByObjectIDResponse extends BaseVideoResponse {
}
