package com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * Asks for the products that contain a content.
 */
public class GetProductsByObjectIDRequest extends BaseVideoRequest {
}
