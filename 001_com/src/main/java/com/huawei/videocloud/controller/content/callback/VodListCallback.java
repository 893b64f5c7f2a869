/*
 * Receives a VOD list with a size count, or a failure notice.
 */
package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public interface VodListCallback
{
    void onVodListLoaded(int sizeCount, List<Vod> vodList);

    void onFailure();
}
