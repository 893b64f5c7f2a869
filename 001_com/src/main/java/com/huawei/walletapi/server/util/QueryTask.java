package com.huawei.walletapi.server.util;

import com.huawei.walletapi.logic.QueryParams;
import com.huawei.walletapi.server.util.net.JsonEscapeHelper;

/**
 * <p>Notes:This class holds the parameters of a wallet info query.</p>
 *
 */
public final class QueryTask extends JsonEscapeHelper {
    /**
     * PlayerCore reads every request field through this reference.
     */
    QueryParams params;

    public QueryTask(QueryParams params) {
        this.params = params;
    }
}
