/*
 * Runs one wallet balance query on its own thread, started by WalletManager.queryWalletInfo only
 * after the params pass validation. run builds the JSON request from QueryParams and sends it
 * through QueryTask.sendRequest. parseResult maps the server's returnCode to a ResponseResult, and
 * on success parseBalanceInfo extracts the requested amounts. Every outcome reaches IQueryCallback
 * on this worker thread, not on the caller's thread.
 */
package com.huawei.walletapi.server.util;

import android.util.Log;

import com.huawei.walletapi.logic.IQueryCallback;
import com.huawei.walletapi.logic.QueryParams;
import com.huawei.walletapi.logic.ResponseResult;
import com.huawei.walletapi.server.util.net.JsonEscapeHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Notes: This class holds the main work thread.</p>
 * It will handle the query to the server through the described method.
 */
public final class PlayerCore extends Thread {
    QueryParams params;
    IQueryCallback callback;

    public PlayerCore(QueryParams params, IQueryCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // QueryTask only wraps the params; sendRequest is called statically below.
        QueryTask queryTask = new QueryTask(params);
        try {
            JSONObject paramJSON = new JSONObject();
            paramJSON.put("userID", queryTask.params.getUserId());
            paramJSON.put("clientID", queryTask.params.getAccountId());
            paramJSON.put("startTime", "2013-05-01");
            paramJSON.put("pageNo", 1);
            paramJSON.put("pageSize", 1);
            paramJSON.put("time", System.currentTimeMillis());
            // Select which account info to query by the query flag..
            if (QueryParams.FLAG_HCOIN.equals(queryTask.params.getQueryFlag())) {
                paramJSON.put("inforFlag", "1000000000");
            } else if (QueryParams.FLAG_BALANCE.equals(queryTask.params.getQueryFlag())) {
                paramJSON.put("inforFlag", "0000000100");
            } else {
                paramJSON.put("inforFlag", "1000000100");
            }
            // create random in the range of [100000 - 999999]
            int random = (new SecureRandom().nextInt(1000000) + 1000000) % 1000000;
            if (random < 100000) {
                random += 100000;
            }

            String noisetmp = String.valueOf(System.currentTimeMillis()) + "_" + random;
            paramJSON.put("noisetamp", noisetmp);
            Log.i("WalletManager", "begin to query H coin, and noisetamp = " + noisetmp);

            String paramString = paramJSON.toString();
            String responseServer = QueryTask.sendRequest("https://api.vendor.example/rest.php", queryTask.params.getAccessToken(), "huawei.trade.service.balanceInquiry", paramString, queryTask.params.getContext());
            parseResult(callback, responseServer);
        } catch (TimeoutException e) {
            Log.e("WalletManager", "TimeoutException");
            callback.onQueryResult(new ResponseResult(ResponseResult.QUERY_ERROR_TIMEOUT));
        } catch (IOException e) {
            Log.e("WalletManager", "IOException");
            callback.onQueryResult(new ResponseResult(ResponseResult.QUERY_ERROR_IO_EXCEPTION));
        } catch (JSONException e) {
            Log.e("WalletManager", "JSONException");
            callback.onQueryResult(new ResponseResult(ResponseResult.QUERY_ERROR_JSON));
        }
    }

    private void parseResult(IQueryCallback callback, String jsonString) throws JSONException, IOException {
        JSONObject jsb;
        try {
            jsb = new JSONObject(jsonString);
        } catch (JSONException e) {
            Log.i("WalletManager", "parseResult wrong json");
            // Escape the response and parse it again.
            StringWriter writer = new StringWriter(jsonString.length() * 2);
            JsonEscapeHelper.escape(writer, jsonString);
            jsb = new JSONObject(writer.toString());
        }
        String returnCode = jsb.getString("returnCode");
        Log.i("WalletManager", "parseResult returnCode = " + returnCode);
        if (callback != null) {
            // Only "0" leads to amounts. "1" and "900200" map to the parameter and token errors,
            // and any other code maps to QUERY_FAIL.
            if ("0".equals(returnCode)) {
                parseBalanceInfo(jsb);
            } else if ("1".equals(returnCode)) {
                callback.onQueryResult(new ResponseResult(ResponseResult.QUERY_ERROR_PARAMS));
            } else if ("900200".equals(returnCode)) {
                callback.onQueryResult(new ResponseResult(ResponseResult.QUERY_ERROR_TOKEN));
            } else {
                callback.onQueryResult(new ResponseResult(ResponseResult.QUERY_FAIL));
            }
        } else {
            Log.e("WalletManager", "callback is null.");
        }
    }

    private void parseBalanceInfo(JSONObject jsb) throws JSONException {
        // The value -1 remains when an account type is absent, so a requested but missing amount
        // comes out as -0.01 after the division below.
        long hCoin = -1;
        long balance = -1;

        // optLong returns 0 for a missing total, which skips the array entirely.
        if (jsb.optLong("total") > 0) {
            JSONArray infoArray = jsb.getJSONArray("accInfo");
            if (infoArray != null && infoArray.length() > 0) {
                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject temp = infoArray.getJSONObject(i);
                    String type = temp.getString("type");
                    // If the same type appears more than once, the later entry wins.
                    if ("0000".equals(type)) {
                        hCoin = temp.getLong("balance");
                    } else if ("2000".equals(type)) {
                        balance = temp.getLong("balance");
                    }
                }
            }
        }

        float result_note = 0.0f;
        float result_hcoin = 0.0f;
        // Raw values are divided by 100, so 1234 becomes 12.34; an amount that was not requested
        // stays 0.0.
        if (QueryParams.FLAG_HCOIN.equals(params.getQueryFlag())) {
            result_hcoin = (float) (hCoin / 100.0);
        } else if (QueryParams.FLAG_BALANCE.equals(params.getQueryFlag())) {
            result_note = (float) (balance / 100.0);
        } else {
            result_hcoin = (float) (hCoin / 100.0);
            result_note = (float) (balance / 100.0);
        }

        ResponseResult responseResult = new ResponseResult(ResponseResult.QUERY_SUCCESS, result_hcoin, result_note);
        callback.onQueryResult(responseResult);
    }
}
