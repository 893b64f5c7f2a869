/*
 * Carries what a subclass reports with one sequence-fetch reply: whether it came from cache, and
 * its HTTP status.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.data;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 数据获取返回数据封装类
 */
public class FetcherInfo
{

    private boolean isCache;

    /**
     * Defaults to success, so a caller that only calls setCache reports a successful reply and its
     * data is accepted.
     */
    private BaseVideoResponse.HttpStatus resultStatus = BaseVideoResponse.HttpStatus.HttpSuccess;

    public boolean isCache()
    {
        return isCache;
    }

    public void setCache(boolean isCache)
    {
        this.isCache = isCache;
    }

    public BaseVideoResponse.HttpStatus getResultStatus()
    {
        return resultStatus;
    }

    public void setResultStatus(BaseVideoResponse.HttpStatus resultStatus)
    {
        this.resultStatus = resultStatus;
    }

    @Override
    public String toString()
    {
        return "FetcherInfo{" + "isCache=" + isCache + ", resultStatus=" + resultStatus + '}';
    }
}
