/*
 * Receives data for a VOD detail view: recommendations with a query flag, a season list, the VOD
 * itself, a download url, bookmark status and failures.
 */
package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public interface VodDetailCallback
{
    void showRecmVod(List<Vod> vodList, int queryFlag);

    void showSitcomList(List<Vod> seasonList);

    void showVodDetail(Vod vod);

    void showDownloadUrl(String url);

    void sitcomIsInBookmark(String contentId);

    void onException(String type);
}
