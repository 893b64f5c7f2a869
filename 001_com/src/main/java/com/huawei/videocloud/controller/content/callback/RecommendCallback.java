/*
 * Receives loaded VOD lists tagged with a request sequence, and counts.
 */
package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public interface RecommendCallback
{
    void onVodsLoaded(List<Vod> vods, int requestSeq);

    void onCountLoaded(int count);
}
