/*
 * Carries the outcome of a wallet query back through IQueryCallback: a string return code plus the
 * two amounts, which are filled in only on success.
 */
package com.huawei.walletapi.logic;

public class ResponseResult {
    /**
     * The negative codes report failures on the client side or from the server; the "0" success
     * code is the only one whose amounts PlayerCore fills in.
     */
    public final static String QUERY_FAIL = "-1";
    public final static String QUERY_ERROR_PARAMS  = "-3";
    public final static String QUERY_ERROR_JSON  = "-4";
    public final static String QUERY_ERROR_TIMEOUT = "-2";
    public final static String QUERY_ERROR_IO_EXCEPTION  = "-5";
    public final static String QUERY_ERROR_TOKEN  = "-6";
    public final static String QUERY_SUCCESS = "0";

    /**
     * result code
     */
    private String returnCode;

    /**
     * note balance
     */
    private float  balance;

    /**
     * hcoin
     */
    private float hCoin;

    /**
     * Used for every error path; both amounts stay 0.0.
     */
    public ResponseResult(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * The argument order is hCoin then balance, which differs from the field order above.
     */
    public ResponseResult(String returnCode, float hCoin, float balance) {
        this.returnCode = returnCode;
        this.hCoin = hCoin;
        this.balance = balance;
    }

    public float getBalance() {
        return balance;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public float gethCoin() {
        return hCoin;
    }
}
