/*
 * Bundles the credentials, application context and query flag that WalletManager.queryWalletInfo
 * validates and that PlayerCore later reads on its worker thread. Only the application context is
 * ever stored, so holding these params never keeps the caller's Activity alive.
 */
package com.huawei.walletapi.logic;

import android.content.Context;

public class QueryParams {
    /**
     * The flag decides which amounts PlayerCore requests and fills in. WalletManager rejects "00",
     * and PlayerCore treats any value other than "10" or "01" like "11", asking for both amounts.
     */
    private String queryFlag = FLAG_HCOIN;// "10": hcoin, "01": balance, "11": hcoin and balance

    public static final String FLAG_BALANCE = "01";
    public static final String FLAG_HCOIN = "10";
    public static final String FLAG_HCOIN_BALANCE = "11";

    /**
    * user id
    */
    private String userId;

    /**
    * access token
    */
    private String accessToken;

    /**
    * account id
    */
    private String accountId;

    /**
    * The application context of the caller
    */
    private Context context;

    public QueryParams() {}

    // Use FLAG_HCOIN as default queryFlag..
    public QueryParams(String userId, String accessToken, String accountId, Context context) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.accountId = accountId;

        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    // Custom queryFlag..
    public QueryParams(String userId, String accessToken, String accountId,
                       Context context, String queryFlag) {
        // The flag is stored unchecked, so a null or unknown value passes here and only "00" is
        // rejected at query time.
        this.userId = userId;
        this.accessToken = accessToken;
        this.accountId = accountId;
        this.queryFlag = queryFlag;

        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null argument is ignored and keeps the previously stored context rather than clearing it.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public String getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }
}
