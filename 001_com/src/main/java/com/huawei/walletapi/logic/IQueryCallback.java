package com.huawei.walletapi.logic;

/**
 * <p>Notes: Receives the result of a wallet info query.</p>
 * Called on the caller's thread for invalid params, otherwise on the query thread.
 */
public interface IQueryCallback {
    void onQueryResult(ResponseResult result);
}
