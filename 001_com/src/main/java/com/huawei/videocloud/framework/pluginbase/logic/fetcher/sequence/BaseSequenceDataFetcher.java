/*
 * Fetches one value per request key from a fixed ordered list, keeping a window of fetcherSize
 * requests in flight, and merges cache and server replies for each key. fetchData or reloadData
 * sends the first fetcherSize requests. Each reply reaches finishFetchedData, which stores it in
 * mFetchedDataMap and sends the next unsent request, so the window moves forward one request per
 * reply. getFetchedDataList returns values in request-list order, whatever order they arrived in.
 * The callback gets onFetchDatas when a reply arrives for a key that has no entry yet, and gets
 * onFetchDataFinished once all requests are sent and each has an entry.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence;

import com.huawei.videocloud.framework.pluginbase.logic.fetcher.BaseDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.data.FetcherDataWrapper;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.data.FetcherInfo;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback.SequenceFetcherCallback;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有序数据获取基类
 */
public abstract class BaseSequenceDataFetcher<T, R> extends BaseDataFetcher
{

    private String TAG = "BaseSequenceDataFetcher";

    /**
     * Window size used when fetcherSize is zero or negative.
     */
    private int DEFAULT_FETCH_SIZE = 1;

    /**
     * Number of requests that fetchBlockData sends at once; only the four-argument constructor
     * changes it.
     */
    private int fetcherSize = DEFAULT_FETCH_SIZE;

    /** 获取数据标识 */
    private String identifier;

    /** 上一次获取数据时间 */
    private Date mRequestDate;

    /**
     * Stays null when the constructor was given an empty request list; every use checks for null
     * first.
     */
    private SequenceFetcherCallback callback;

    /** 待获取的请求列表 */
    private List<R> mReqFetchedList = new ArrayList<R>();

    /** 每个请求对应的数据 */
    private Map<R, FetcherDataWrapper<T>> mFetchedDataMap = new HashMap<R, FetcherDataWrapper<T>>();

    /**
     * Set once the first onFetchDataFinished of a round has fired; reloadData clears it.
     */
    private boolean mFirstCallback = false;

    /** 所有服务端请求均已返回并已统一回调 */
    private boolean mAllServerCallback = false;

    /**
     * Set by fetchData and reloadData, and cleared only when every stored entry has a good server
     * reply; until then both methods do nothing.
     */
    private boolean isFetching = false;

    /**
     * Index of the next request to send; it equals the list size once all requests are sent.
     */
    private int mCurrent = 0;

    /**
     * Guards the read and advance of mCurrent in fetchSingleData.
     */
    private final Object lock = new Object();

    /**
     * 禁止使用默认无参构造函数
     */
    @SuppressWarnings("unused")
    private BaseSequenceDataFetcher()
    {
    }

    /**
     * The window size is stored even when the list is empty; a value of zero or less is replaced
     * by 1 when fetching starts.
     */
    public BaseSequenceDataFetcher(List<R> reqFetchedList, String identifier, int fetcherSize, SequenceFetcherCallback callback)
    {
        initSequenceDataFetcher(reqFetchedList, identifier, callback);
        this.fetcherSize = fetcherSize;
    }

    /**
     * Keeps the default window, so only one request is in flight at a time.
     */
    public BaseSequenceDataFetcher(List<R> reqFetchedList, String identifier, SequenceFetcherCallback callback)
    {
        initSequenceDataFetcher(reqFetchedList, identifier, callback);
    }

    /**
     * 描述：获取有序数据源
     */
    public List<T> getFetchedDataList()
    {
        List<T> fetchedDataList = new ArrayList<T>();

        // Empty when nothing is stored yet or when the fetcher was built with no requests.
        if (mFetchedDataMap.isEmpty() || mReqFetchedList.isEmpty())
        {
            Logger.d(TAG, "mFetchedDataMap.isEmpty() || mReqFetchedList.isEmpty()");
            return fetchedDataList;
        }

        // Walks the request list rather than the map, so output follows request order. Keys with
        // no entry or a null value are left out, so later values shift forward.
        for (R request : mReqFetchedList)
        {
            FetcherDataWrapper<T> dataWrapper = mFetchedDataMap.get(request);
            if (null != dataWrapper)
            {
                T fetchedData = dataWrapper.getFetchedData();
                if (null != fetchedData)
                {
                    fetchedDataList.add(fetchedData);
                }
            }
        }

        return fetchedDataList;
    }

    public boolean isFetching()
    {
        return isFetching;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public Date getRequestDate()
    {
        return mRequestDate;
    }

    private void initSequenceDataFetcher(List<R> reqFetchedList, String identifier, SequenceFetcherCallback callback)
    {
        // With a null or empty list, callback and identifier stay unset and there is nothing to
        // send.
        if (null == reqFetchedList || reqFetchedList.size() == 0)
        {
            Logger.d(TAG, "input reqFetchedList is empty!");
            return;
        }

        this.callback = callback;

        this.identifier = identifier;

        // The requests are copied into the fetcher's own list, so later changes to the caller's
        // list do not affect it.
        if (!mReqFetchedList.isEmpty())
        {
            mReqFetchedList.clear();
        }
        mReqFetchedList.addAll(reqFetchedList);
    }

    /**
     * 描述：获取数据
     */
    public void fetchData()
    {
        // A second call while a round is open is ignored.
        if (isFetching)
        {
            Logger.d(TAG, "data fetcher is fetching now, plz wait for a moment!");
            return;
        }
        isFetching = true;

        // Time of the latest fetchData or reloadData call, read through getRequestDate.
        mRequestDate = new Date();

        this.fetchBlockData();
    }

    /**
     * Sends up to fetcherSize requests; once the list runs out, each further call checks instead
     * whether the round is complete. For example, 5 requests with size 2 send requests 0 and 1,
     * and each reply then sends one more.
     */
    public void fetchBlockData()
    {
        if (fetcherSize <= 0)
        {
            fetcherSize = DEFAULT_FETCH_SIZE;
            Logger.d(TAG, "input fetcher size is empty, set default 1.");
        }
        Logger.d(TAG, "input fetcher size :" + fetcherSize);

        for (int i = 0; i < fetcherSize; i++)
        {
            fetchSingleData();
            Logger.d(TAG, "send index:" + i);
        }
    }

    private void fetchSingleData()
    {
        synchronized (lock)
        {
            if (mCurrent >= 0 && mCurrent <= mReqFetchedList.size())
            {
                // When every request has been sent, a call checks for completion instead: every
                // sent key must already have a map entry.
                if (mCurrent != mReqFetchedList.size())
                {
                    R request = mReqFetchedList.get(mCurrent);
                    Logger.d(TAG, "start send request: " + request + "mCurrent：" + mCurrent);
                    // The index is advanced before sendFetcherRequest. A reply delivered on the
                    // same thread re-enters this reentrant lock through finishFetchedData and then
                    // moves on to the next request.
                    mCurrent++;
                    sendFetcherRequest(request);
                }
                else
                {
                    Logger.d(TAG, "mCurrent == mReqFetchedList.size(), all request is send, now judge fetch end or not!");
                    // The map size, not the number of replies, decides the end. A key whose only
                    // reply was a failed server reply has no entry, so the round does not finish.
                    if(mCurrent == mFetchedDataMap.size())
                    {
                        Logger.d(TAG, "mCurrent == mFetchedDataMap.size(), fetch data finished!");
                        fetchDataFinished();
                    }
                    else
                    {
                        Logger.d(TAG, "mCurrent != mReqFetchedList.size(), waiting......");
                    }
                }
            }
            else
            {
                Logger.d(TAG, "mCurrent:" + mCurrent + " is out, mReqFetchedList :" + mReqFetchedList);
            }
        }
    }

    /**
     * 描述：数据获取流程结束
     */
    private void fetchDataFinished()
    {
        // onFetchDataFinished fires at most twice: on the first completion check, and again when
        // every server reply has succeeded. Both flags are reset by reloadData.
        Logger.d(TAG, "fetchDataFinished: mAllServerCallback is " + mAllServerCallback + ", mFirstCallback is " + mFirstCallback);
        // An entry with no server reply, or with one of the three error statuses, keeps the
        // all-server check open; an empty map passes it.
        if (!mAllServerCallback)
        {
            boolean isAllBack = true;
            for (Map.Entry<R, FetcherDataWrapper<T>> temp : mFetchedDataMap.entrySet())
            {
                FetcherDataWrapper<T> dataWrapper = temp.getValue();
                if (dataWrapper.isServerBack()
                        && (BaseVideoResponse.HttpStatus.SocketError != dataWrapper.getResultStatus()
                                && BaseVideoResponse.HttpStatus.IllegalInputParam != dataWrapper.getResultStatus()
                                && BaseVideoResponse.HttpStatus.InnerError != dataWrapper.getResultStatus()))
                {
                    continue;
                }
                isAllBack = false;
                break;
            }
            if (isAllBack)
            {
                // This is the only place a round ends, after which fetchData or reloadData can
                // start again.
                isFetching = false;
                mAllServerCallback = true;
                //设置首次已处理完
                Logger.d(TAG, "fetchDataFinished: all server request is back, set mAllServerCallback = true");
                // The first flag is also set, so the check below does not fire a second callback
                // for the same completion.
                if(!mFirstCallback)
                {
                    mFirstCallback = true;
                    Logger.d(TAG, "fetchDataFinished: all server request is back, set mFirstCallback = true");
                }
                if (null != callback)
                {
                    callback.onFetchDataFinished(identifier);
                }
            }
        }
        // Fires the first completion callback even when some entries hold only cache data.
        if(!mFirstCallback)
        {
            mFirstCallback = true;
            Logger.d(TAG, "fetchDataFinished: all first response is back, set mFirstCallback = true");
            if (null != callback)
            {
                callback.onFetchDataFinished(identifier);
            }
        }
    }

    /**
     * Reports the whole ordered list, not just the value that arrived.
     */
    private void fetchDataList(List<T> changeDataList)
    {
        if (null != callback)
        {
            callback.onFetchDatas(identifier, changeDataList);
        }
    }

    /**
     * 描述：子类调用；当前获取数据结束回调，相当于子类data fetcher的Callback方法
     */
    protected void finishFetchedData(T fetchedData, FetcherInfo fetcherInfo, R request)
    {
        boolean isCache = fetcherInfo.isCache();
        BaseVideoResponse.HttpStatus status = fetcherInfo.getResultStatus();
        Logger.d(TAG, "isCache:" + isCache + ", status:" + status + ", fetchedData:" + fetchedData);

        // For an existing entry, a server reply always marks the entry as server-back, but only a
        // successful one replaces the value and status; a failed server reply keeps the old value.
        if (mFetchedDataMap.containsKey(request))
        {
            Logger.d(TAG, "finishFetchedData, mFetchedDataMap.containsKey(request)!");
            FetcherDataWrapper<T> dataWrapper = mFetchedDataMap.get(request);
            if (!isCache)
            {
                dataWrapper.setServerBack(true);
                if (BaseVideoResponse.HttpStatus.HttpSuccess == fetcherInfo.getResultStatus())
                {
                    dataWrapper.setFetchedData(fetchedData);// 可以接收null的数据对象
                    dataWrapper.setResultStatus(fetcherInfo.getResultStatus());
                    Logger.d(TAG,
                            "finishFetchedData, from server, result status :" + fetcherInfo.getResultStatus() + ", update fetched data.");
                }
                else
                {
                    Logger.d(TAG, "finishFetchedData, from server, invalid data, result status :" + fetcherInfo.getResultStatus());
                }
            }
            else
            {
                dataWrapper.setCacheBack(true);
                // A cache reply replaces the stored value only when the entry's status is one of
                // the three error statuses; any other status, including success, keeps the current
                // value.
                if (BaseVideoResponse.HttpStatus.SocketError == dataWrapper.getResultStatus()
                        || BaseVideoResponse.HttpStatus.IllegalInputParam == dataWrapper.getResultStatus()
                        || BaseVideoResponse.HttpStatus.InnerError == dataWrapper.getResultStatus())
                {
                    dataWrapper.setFetchedData(fetchedData);// 可以接收null的数据对象
                    dataWrapper.setResultStatus(BaseVideoResponse.HttpStatus.HttpSuccess);
                    Logger.d(TAG, "finishFetchedData, from cache, exited data status :" + dataWrapper.getResultStatus()
                            + ", update fetched data.");
                }
                else
                {
                    Logger.d(TAG, "finishFetchedData, from cache, exited data is valid, exited status :" + dataWrapper.getResultStatus());
                }
            }
        }
        else
        {
            // For a new key, a failed server reply stores nothing, so a later cache or server
            // reply can still create the entry.
            FetcherDataWrapper<T> dataWrapper = new FetcherDataWrapper<T>();
            if (!isCache)
            {
                if (BaseVideoResponse.HttpStatus.HttpSuccess == fetcherInfo.getResultStatus())
                {
                    dataWrapper.setServerBack(true);
                    dataWrapper.setFetchedData(fetchedData);// 可以接收null的数据对象
                    dataWrapper.setResultStatus(fetcherInfo.getResultStatus());
                    mFetchedDataMap.put(request, dataWrapper);
                    Logger.d(TAG, "Data from server, resultStatus is HttpSuccess, update dataWrapper.");
                }
                else
                {
                    Logger.d(TAG, "Data from server, resultStatus not HttpSuccess, do nothing.");
                }
            }
            else
            {
                // Cache data is stored with a success status but without the server flag, so the
                // all-server check still waits for a server reply for this key.
                dataWrapper.setCacheBack(true);
                dataWrapper.setFetchedData(fetchedData);// 可以接收null的数据对象
                dataWrapper.setResultStatus(BaseVideoResponse.HttpStatus.HttpSuccess);
                mFetchedDataMap.put(request, dataWrapper);
            }

            // Reported on every reply for a key that had no entry, even a failed server reply that
            // stored nothing.
            fetchDataList(this.getFetchedDataList());
        }

        // Keeps the window moving: each reply sends one more request, or checks for completion
        // once all are sent. A key answered by both cache and server triggers this twice.
        fetchSingleData();
    }

    /**
     * 描述：重新获取数据
     */
    public void reloadData()
    {
        if (isFetching())
        {
            Logger.d(TAG, "reloadData error, data fetcher is fetching now!");
            return;
        }

        isFetching = true;

        mRequestDate = new Date();
        // mCurrent and both callback flags are reset; stored data keeps its values, so old
        // data stays visible until replaced.
        mCurrent = 0;
        mAllServerCallback = false;
        mFirstCallback = false;
        // Sends the list again from index 0. Replies for keys that are already stored follow the
        // existing-entry rules in finishFetchedData, so onFetchDatas fires only for keys not
        // stored before.
        fetchBlockData();
    }

    /**
     * 描述：发送获取数据请求
     */
    protected abstract void sendFetcherRequest(R request);
}
