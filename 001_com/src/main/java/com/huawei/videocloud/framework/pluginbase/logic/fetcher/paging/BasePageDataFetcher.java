/*
 * Drives offset-based paging over a subclass's request. fetchData advances the page counter and
 * asks the subclass for sizeValue items at offset sizeValue*(page-1), and the subclass answers
 * through fetchDataSuccess or fetchDataFailed. Replies are stored per request key, one
 * single-entry map per page, so getFetchedDataList can join all pages in order and
 * getCurrentDataList can return only the last changed page. A reply equal to what is already
 * stored for its key is dropped without a callback. isFetching blocks a second fetch until a reply
 * arrives, and hasMore stops paging once the stored count reaches the total from the first page.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging;

import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.BaseDataFetcher;
import com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback.PageFetcherCallback;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分页数据获取基类
 */
public abstract class BasePageDataFetcher<T, R> extends BaseDataFetcher
{

    private final String TAG = "BasePageDataFetcher";

    /**
     * One-based number of the page last requested; 0 before any fetch, and stepped back by one
     * when a request fails.
     */
    protected int pageValue;// 当前页

    /**
     * -1 until a first-page reply sets it from the total the subclass reports; hasMore treats -1
     * as unknown.
     */
    protected int totalValue;// 总数

    /**
     * Page size from the constructor string, or 10 when that string is not an integer; also the
     * step between offsets.
     */
    protected int sizeValue;

    /**
     * Count of items across all stored pages after the last success; -1 until then.
     */
    protected int currentValue;// 当前返回条数

    /**
     * Stored pages in arrival order, each a map holding one request key and its items; a changed
     * first-page reply clears it.
     */
    private List<Map<R, List<T>>> mFetchedMapMapList;

    /**
     * Items of each changed page, keyed by the page number as a decimal string, for
     * getPageDataList.
     */
    private Map<String, List<T>> mPageInfoMap;

    /**
     * Holds only the most recent changed page, so it has at most one entry.
     */
    protected Map<R, List<T>> mCurrentFetchMap;

    /**
     * Told of changed successes and of every failure; replies that change nothing are not
     * reported.
     */
    protected PageFetcherCallback callback;

    /**
     * Set when a request is sent and cleared by either reply method; while it is set, fetchData
     * does nothing.
     */
    protected boolean isFetching;

    private final int DEFAULT_FETCHER_SIZE = 10;

    /**
     * 禁止使用默认无参构造函数
     */
    @SuppressWarnings("unused")
    private BasePageDataFetcher()
    {
        // Same starting state as the public constructor, except that sizeValue stays 0 and
        // callback stays null.
        pageValue = 0;
        totalValue = -1;
        currentValue = -1;
        mFetchedMapMapList = new ArrayList<Map<R, List<T>>>();
        mPageInfoMap = new HashMap<String, List<T>>();
        mCurrentFetchMap = new HashMap<R, List<T>>();
    }

    /**
     * 构造方法，设置默认数据
     */
    public BasePageDataFetcher(String sizeRequest, PageFetcherCallback callback)
    {
        pageValue = 0;
        totalValue = -1;
        currentValue = -1;
        mFetchedMapMapList = new ArrayList<Map<R, List<T>>>();
        mPageInfoMap = new HashMap<String, List<T>>();
        mCurrentFetchMap = new HashMap<R, List<T>>();

        // Null or non-numeric input falls back to 10; for example "20" gives 20 and "abc" gives
        // 10, while zero or negative numbers are taken as given.
        if (isInteger(sizeRequest))
        {
            this.sizeValue = Integer.parseInt(sizeRequest);
        }
        else
        {
            this.sizeValue = DEFAULT_FETCHER_SIZE;
        }
        this.callback = callback;
    }

    /**
     * 描述：Logic 层 获取单例的数据源
     */
    public List<T> getFetchedDataList()
    {
        // A new list is built on each call, so callers get their own list of the stored element
        // references.
        List<T> fetchedDataList = new ArrayList<T>();
        if (mFetchedMapMapList.isEmpty())
        {
            Logger.d(TAG, "mFetchedMapMapList is empty, return empty list.");
            return fetchedDataList;
        }

        for (Map<R, List<T>> pageDataMap : mFetchedMapMapList)
        {
            // Each stored page map is expected to hold one key; a map with more entries is logged
            // and skipped, and an empty map adds nothing.
            if (1 >= pageDataMap.size())
            {
                for (Map.Entry<R, List<T>> entry : pageDataMap.entrySet())
                {
                    List<T> tempList = entry.getValue();
                    // A page stored with a null list contributes nothing.
                    if (null != tempList)
                    {
                        fetchedDataList.addAll(tempList);
                    }
                }
            }
            else
            {
                Logger.d(TAG, "pageDataMap has more than one item, return. pageDataMap:"
                        + pageDataMap.toString());
                continue;
            }
        }
        return fetchedDataList;
    }

    /**
     * 描述：Logic 层 获取当前页的数据源，分页获取数据使用
     */
    protected List<T> getPageDataList(int page)
    {
        List<T> fetchedDataList = new ArrayList<T>();
        // Only pages 0 through pageValue are accepted. Stored keys start at 1, because pageValue
        // is incremented before the first request, so page 0 always finds no entry.
        if (page < 0 || page > pageValue)
        {
            Logger.d(TAG, "input page is too large, page:" + page);
            return fetchedDataList;
        }

        // Looks up the page by its decimal string; for example, page 3 reads key "3". The stored
        // list is copied before it is returned.
        List<T> pageDataList = mPageInfoMap.get(String.valueOf(page));
        if (null == pageDataList || pageDataList.isEmpty())
        {
            Logger.d(TAG, "this page has no data, page:" + page);
            return fetchedDataList;
        }

        fetchedDataList.addAll(pageDataList);
        return fetchedDataList;
    }

    /**
     * 描述：Logic 层 获取当前页的数据源，切换时使用。能保证取到的数据一定是在切换进入时最后刷新的数据
     */
    public List<T> getCurrentDataList()
    {
        List<T> fetchedDataList = new ArrayList<T>();

        // Returns a copy of the single most recent changed page; if the map somehow held more than
        // one entry, the result is empty.
        if (null == mCurrentFetchMap || mCurrentFetchMap.isEmpty())
        {
            Logger.d(TAG, "mCurrentFetchMap is empty, return empty result.");
            return fetchedDataList;
        }

        if (1 >= mCurrentFetchMap.size())
        {
            Set<Map.Entry<R, List<T>>> entrySet = mCurrentFetchMap.entrySet();
            for (Map.Entry<R, List<T>> entry : entrySet)
            {
                List<T> tempList = entry.getValue();
                if (null != tempList)
                {
                    fetchedDataList.addAll(tempList);
                }
            }
        }
        else
        {
            Logger.d(TAG, "mCurrentFetchMap has more than one item, return. mCurrentFetchMap:"
                    + mCurrentFetchMap.toString());
            return fetchedDataList;
        }

        return fetchedDataList;
    }

    public boolean hasMore()
    {
        // 总数或当前条数未知时视为还有更多
        if (-1 == totalValue || -1 == currentValue)
        {
            return true;
        }

        // For example, a total of 25 with 20 stored gives true, and 25 stored gives false.
        return totalValue > currentValue;
    }

    /**
     * 是否为数字
     */
    public boolean isInteger(String value)
    {
        // Any string that Integer.parseInt rejects gives false, including null, an empty string
        // and numbers outside the int range.
        boolean result = true;
        try
        {
            Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            result = false;
        }
        return result;
    }

    /**
     * 描述：获取数据
     */
    public void fetchData()
    {
        // Ignored while a request is outstanding, so only one page is in flight at a time.
        if (isFetching)
        {
            Logger.d(TAG, "data fetcher is fetching now, plz wait for a moment!");
            return;
        }

        if (!hasMore())
        {
            Logger.d(TAG, "data fetcher has not more data!");
            return;
        }

        isFetching = true;
        // The page is advanced before the request so that the reply handlers compute the same
        // offset; for example, size 10 on the third call gives page 3 and offset 20.
        pageValue++;
        int offsetValue = sizeValue * (pageValue - 1);
        Logger.d(TAG, "fetchData, current page is:" + pageValue + ", offset is:" + offsetValue);
        // Size and offset reach the subclass as decimal strings. The subclass must later call
        // fetchDataSuccess or fetchDataFailed, or isFetching stays set and later fetches are
        // ignored.
        sendFetcherRequest(String.valueOf(sizeValue), String.valueOf(offsetValue));
    }

    /**
     * 描述：数据获取流程结束
     */
    private void resetFetchState()
    {
        isFetching = false;
    }

    /**
     * 比较新得到的数据与数据源中是否有变化 比较所有的数据
     * 
     * @param rspDataList 请求返回的数据
     * @param request 当前请求
     * @return 数据与数据源是否有变化
     */
    private boolean isDataChanged(List<T> rspDataList, R request)
    {
        // An empty store counts as changed, even when the reply itself is empty.
        if (null == mFetchedMapMapList || mFetchedMapMapList.isEmpty())
        {
            Logger.d(TAG, "mFetchedMapMapList is empty, return true.");
            return true;
        }

        // Once something is stored, a null key or a null or empty reply counts as unchanged, so it
        // is neither stored nor reported.
        if (null == request || rspDataList == null || rspDataList.isEmpty())
        {
            Logger.d(TAG, "input rspDataList or request is empty, return false.");
            return false;
        }

        List<T> existedResults = null;
        // Finds the first stored page with the same key, matched through the equals and hashCode
        // of R.
        for (Map<R, List<T>> tmpData : mFetchedMapMapList)
        {
            if (tmpData.containsKey(request))
            {
                existedResults = tmpData.get(request);
                break;
            }
        }

        if (existedResults == null)
        {
            Logger.d(TAG, "existedResults is empty, change!");
            return true;
        }

        // With equal sizes, elements are compared in order with equals, so a reordered reply also
        // counts as a change.
        if (rspDataList.size() != existedResults.size())
        {
            // 返回数据与数据源条数不一致，变化
            Logger.d(TAG, "rspDataList diff from existedResults size, change!");
            return true;
        }

        for (int i = 0; i < rspDataList.size(); i++)
        {
            T rspData = rspDataList.get(i);
            T existedData = existedResults.get(i);
            if (!rspData.equals(existedData))
            {
                // 判断每个数据是否相同
                Logger.d(TAG, "rspData diff from existedData, change!");
                return true;
            }
        }

        return false;
    }

    /**
     * 处理数据是否有变化
     */
    private boolean handlePageData(boolean isFirstPage, List<T> curFetchData, R request)
    {
        // Unchanged data leaves every store untouched and returns false.
        boolean isChanged = isDataChanged(curFetchData, request);

        if (!isChanged)
        {
            return false;
        }

        // 当前切换的数据 只保存一份
        Map<R, List<T>> currentPageMap = new HashMap<R, List<T>>();
        // The entries of this one-key map are copied into mCurrentFetchMap, and the map itself is
        // appended to the page list below.
        currentPageMap.put(request, curFetchData);
        if (!mCurrentFetchMap.isEmpty())
        {
            mCurrentFetchMap.clear();
        }
        mCurrentFetchMap.putAll(currentPageMap);

        // A changed first-page reply starts over: all older pages are dropped, so a refresh at
        // offset 0 replaces the whole joined list.
        if (isFirstPage && !mFetchedMapMapList.isEmpty())
        {
            mFetchedMapMapList.clear();
        }
        Map<R, List<T>> fetchedMapList = null;
        if (!mFetchedMapMapList.isEmpty())
        {
            for (Map<R, List<T>> pageData : mFetchedMapMapList)
            {
                if (pageData.containsKey(request))
                {
                    fetchedMapList = pageData;
                    break;
                }
            }
        }

        // A page stored under the same key is removed, and the new one is appended at the end, so
        // a re-fetched page moves to the end of the join order.
        if (null != fetchedMapList)
        {
            mFetchedMapMapList.remove(fetchedMapList);
        }

        mFetchedMapMapList.add(currentPageMap);
        return true;
    }

    /**
     * 描述：子类调用；当前获取数据成功回调，相当于子类data fetcher的Callback方法
     */
    protected void fetchDataSuccess(List<T> fetchedDataList, int totalData, boolean isFromCache, R request, Object dataParam)
    {
        boolean isChanged = false;

        // The offset is recomputed from pageValue, which fetchData has already advanced; page 1
        // gives offset 0 and marks the first page.
        int offsetValue = sizeValue * (pageValue - 1);
        Logger.d(TAG, "fetchDataSuccess, current page is:" + pageValue + ", offset is:" + offsetValue);
        boolean isFirstPage = offsetValue == 0;
        if (isFirstPage)
        {
            // The total is taken only from first-page replies, and totalData from later pages is
            // ignored; currentValue is reset here and recomputed below.
            this.totalValue = totalData;
            this.currentValue = 0;
        }

        if (isFromCache)
        {
            // A cache reply is skipped when mCurrentFetchMap already holds the same key, so it is
            // not re-applied over the page shown last. A server reply is always compared.
            if (!mCurrentFetchMap.containsKey(request))
            {
                isChanged = handlePageData(isFirstPage, fetchedDataList, request);
            }
            else
            {
                Logger.d(TAG, "mCurrentFetchMap has this page data and this time data is from cache, return.");
            }
        }
        else
        {
            isChanged = handlePageData(isFirstPage, fetchedDataList, request);
        }

        if (getFetchedDataList() != null)
        {
            // currentValue becomes the item count across all stored pages, which hasMore compares
            // with totalValue; for example, two pages of 10 give 20.
            currentValue = getFetchedDataList().size();
        }

        // Cleared before the callback, so the callback can call fetchData for the next page.
        this.resetFetchState();

        // An unchanged reply still clears isFetching and keeps the advanced page, but it is
        // neither saved under the page number nor reported.
        if (isChanged)
        {
            // 正确获取数据后加载到map中，如果失败，保持上一次的数据
            mPageInfoMap.put("" + pageValue, fetchedDataList);
            // 未发生变化的data不要回调
            callback.onDataFetchFinished(isFromCache, dataParam);
        }

        Logger.d(TAG, "fetchDataSuccess, this data should callback:" + isChanged);
    }

    /**
     * 描述：子类调用；当前获取数据失败回调，相当于子类data fetcher的Callback方法
     */
    protected void fetchDataFailed(Object dataParam)
    {
        int offsetValue = sizeValue * (pageValue - 1);
        Logger.d(TAG, "fetchDataFailed, current page is:" + pageValue + ", offset is:" + offsetValue);
        boolean isFirstPage = offsetValue == 0;
        if (isFirstPage)
        {
            Logger.d(TAG, "fetch first page failed!");
        }

        // The failed page was not stored, so the next fetch requests it again.
        pageValue--;

        // Cleared before notifying, so the failure callback can call fetchData straight away.
        this.resetFetchState();
        callback.onDataFetchFailed(dataParam);
    }

    protected void sendMessage(int what, Object obj)
    {
        // Both helpers pass messages to the shared HandlerManager instance.
        HandlerManager.getInstance().sendMessage(what, obj);
    }

    protected void sendEmptyMessage(int what)
    {
        HandlerManager.getInstance().sendEmptyMessage(what);
    }

    /**
     * 发送获取数据请求
     */
    protected abstract void sendFetcherRequest(String pageSize, String pageIndex);
}
