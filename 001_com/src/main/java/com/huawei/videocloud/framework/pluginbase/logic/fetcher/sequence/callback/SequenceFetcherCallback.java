package com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback;

import java.util.List;

/**
 * 顺序取数的回调接口
 */
public interface SequenceFetcherCallback {

    /**
     * 成功收到一包数据的回调
     * 
     * @param sequenceKey 获取数据接口发出去的key
     * @param datas 数据的泛型列表
     */
    public void onFetchDatas(String sequenceKey, List datas);

    /**
     * 停止获取数据的回调
     * 
     * @param sequenceKey 获取数据接口发出去的key
     */
    public void onFetchDataFinished(String sequenceKey);
}
