package com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback;

/**
 * 获取数据回调
 */
public interface PageFetcherCallback<R>
{

    /**
     * 描述：当获取数据完成后的回调方法
     */
    void onDataFetchFinished(boolean isFromCache, R dataParam);

    /**
     * 描述：当获取数据失败后的回调方法
     */
    void onDataFetchFailed(R dataParam);
}
