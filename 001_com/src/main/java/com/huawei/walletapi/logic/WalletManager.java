package com.huawei.walletapi.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.walletapi.server.util.PlayerCore;
import com.huawei.walletapi.server.download.ActivityLauncher;

/**
 * <p>Notes: The WalletManager class is the entry for a external application to provider service.
 * The sole interface is used for user query.This class is a singleton mode,</p>
 *
 */
public class WalletManager {
    private static final String TAG = "WalletManager";
    private long lastClickTime = 0l;

    // Only wallet api can generate the instance..
    WalletManager() {
    }

    /**
     * Holder class: INSTANCE is created when getInstance() is first called, and class
     * initialization makes this thread-safe.
     */
    private static class Singletone {
        private final static WalletManager INSTANCE = new WalletManager();
    }

    public static WalletManager getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * Checks run in order, and only the first failing one is logged.
     */
    private boolean checkParamsValid(QueryParams params) {
        boolean valid = false;
        if (params == null) {
            Log.w(TAG, "params is null.");
        } else if (TextUtils.isEmpty(params.getUserId())) {
            Log.w(TAG, "user id is empty.");
        } else if (TextUtils.isEmpty(params.getAccountId())) {
            Log.w(TAG, "account id is empty.");
        } else if (TextUtils.isEmpty(params.getAccessToken())) {
            Log.w(TAG, "access token is empty.");
        } else if (params.getContext() == null) {
            Log.w(TAG, "context is null.");
        } else if ("00".equals(params.getQueryFlag())) {
            Log.w(TAG, "query flag is error.");
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * <p>Notes: This method is used to query the money of the user, Include the hcoin and balance.</p>
     * <p>There should be some preconditions, Include the user login and
     * a a certification layer to get the user id and access token and login account.</p>
     * <p>The preconditions must be satisfied, ensure the operation is safety.</p>
     *
     * @param params: The param include login userID,login acountID,login access token.
     * params must not be null, and their member variables can not be empty.
     *
     * @param callback: the callback function to return the result from the server. It
     * is used for callback.
     */
    public void queryWalletInfo(QueryParams params, IQueryCallback callback) {
        // With no callback, no result can be delivered, so the query is dropped.
        if (callback == null) {
            Log.e(TAG, "callback is null.");
        } else if (!checkParamsValid(params)) {
            // Invalid params are reported on the caller's thread. Otherwise the result arrives on
            // the PlayerCore thread.
            callback.onQueryResult(new ResponseResult(ResponseResult.QUERY_ERROR_PARAMS));
        } else {
            Log.i(TAG, "begin to query wallet info.");
            PlayerCore core = new PlayerCore(params, callback);
            core.start();
        }
    }

    /**
     *
     * <btyp>Notes: Start default balance detail apk</p>
     *
     * @param context use any activity
     */
    public void startBalanceActivity(Activity context) {
        if (context == null) {
            Log.w(TAG, "context is null.");
        } else {
            /**
            * Prevent quick clicks from starting it multiple times.
            */
            if (whetherResponeClick()) {
                ActivityLauncher bw = ActivityLauncher.getInstance();
                // The activity is stored on the shared launcher before startActivity runs.
                bw.activity = context;
                bw.startActivity(context, bw.balanceClass);
            }
        }
    }

    /**
     * <btyp>Notes: Start default H coin services apk</p>
     *
     * @param context use any activity
     */
    public void startHcoinActivity(Activity context) {
        if (context == null) {
            Log.w(TAG, "context is null.");
        } else {
            /**
             * Prevent quick clicks from starting it multiple times.
             */
            if (whetherResponeClick()) {
                ActivityLauncher bw = ActivityLauncher.getInstance();
                bw.activity = context;
                bw.startActivity(context, bw.hcoinClass);
            }
        }
    }

    /**
     * lastClickTime is shared by both start methods, so opening one screen within 300 ms of the
     * other is also ignored. The time is updated even when a click is ignored. For clicks at 0,
     * 200 and 400 ms, only the first one opens anything.
     */
    private boolean whetherResponeClick() {
        long clickTime = System.currentTimeMillis();
        // abs() means a clock that moved backwards by under 300 ms also suppresses the click.
        long offset = Math.abs(clickTime - lastClickTime);
        lastClickTime = clickTime;

        if (offset < 300) {
            Log.i(TAG, "click last = " + offset + ", no need response click.");
            return false;
        }

        return true;
    }
}
