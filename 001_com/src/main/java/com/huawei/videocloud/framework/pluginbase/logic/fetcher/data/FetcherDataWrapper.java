/*
 * Per-request record kept by the sequence fetcher: the latest accepted value, whether a cache
 * reply and a server reply have arrived, and the status of the stored value. The sequence fetcher
 * reads the server flag and the status together to decide whether every request has a good server
 * answer. For an existing entry, a cache reply only overwrites a value whose status is one of
 * three error statuses.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.data;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class FetcherDataWrapper<T>
{

    private T fetchedData;

    private boolean isCacheBack;

    private boolean isServerBack;

    /**
     * Null until a reply sets it; the sequence fetcher sets it to success whenever it creates an
     * entry.
     */
    private BaseVideoResponse.HttpStatus resultStatus;

    public T getFetchedData()
    {
        return fetchedData;
    }

    public void setFetchedData(T fetchedData)
    {
        this.fetchedData = fetchedData;
    }

    public boolean isCacheBack()
    {
        return isCacheBack;
    }

    public void setCacheBack(boolean isCacheBack)
    {
        this.isCacheBack = isCacheBack;
    }

    public boolean isServerBack()
    {
        return isServerBack;
    }

    public void setServerBack(boolean isServerBack)
    {
        this.isServerBack = isServerBack;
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
        return "FetcherDataWrapper{" + "fetchedData=" + fetchedData + ", isCacheBack=" + isCacheBack
                + ", isServerBack=" + isServerBack + '}';
    }
}
