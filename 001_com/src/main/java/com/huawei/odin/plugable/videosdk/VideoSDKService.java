/*
 * Sends the video SDK requests by HTTP POST and hands back a typed response. A static table maps
 * each known request class to its path and its response class. send runs sendAndRead in an
 * AsyncLoadTask and passes the result to the callback's onResult. sendAndRead finds the response
 * class and the base URL, opens the connection (HTTPS through HttpUtils) and writes the request as
 * JSON with the TOP session cookie. It then either fills the parsed response with status, server
 * verdict, URL, code and headers, or returns a fresh response of the same class marked with a
 * failure status.
 */
package com.huawei.odin.plugable.videosdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.videocloud.ability.http.HttpUtils;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.top.bean.Result;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionRequest;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionResponse;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoRequest;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.getorderstatus.GetOrderStatusRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getorderstatus.GetOrderStatusResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductRequest;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video SDK service ("videosdk.IServiceVideoSDK"): sends the requests of the videosdk request
 * packages to the TOP server as JSON, with POST to the configured "cfg_top_server_base_url" and a
 * path per request, and hands the parsed response to the callback on the main thread.
 * <p>
 * The response's status tells the outcome: HttpSuccess with the server's own verdict ("0" as the
 * result code) in isServerSuccess, HttpError for another HTTP status, SocketError when the server
 * cannot be reached, InnerError when no server is configured or the answer cannot be read.
 */
public class VideoSDKService implements IServiceVideoSDK
{
    private static final String TAG = "VideoSDKService";

    /**
     * Read on every request, so a changed setting applies from the next send.
     */
    private static final String CONFIG_BASE_URL = "cfg_top_server_base_url";

    /**
     * Used for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private static final String UTF_8 = "UTF-8";

    /**
     * The path of each request, by request class.
     */
    private static final Map<Class<?>, String> PATHS = new HashMap<Class<?>, String>();

    /**
     * The response class of each request class.
     */
    private static final Map<Class<?>, Class<? extends BaseVideoResponse>> RESPONSES
            = new HashMap<Class<?>, Class<? extends BaseVideoResponse>>();

    /**
     * A request class not registered here fails with IllegalInputParam before any network access.
     */
    static
    {
        register(GetOrderStatusRequest.class, "/aep/subscribe/getOrderStatus/v1", GetOrderStatusResponse.class);
        register(OrderProductRequest.class, "/aep/subscribe/orderProduct/v1", OrderProductResponse.class);
        register(GetProductsByObjectIDRequest.class, "/aep/subscribe/getProductsByObjectID/v1",
                GetProductsByObjectIDResponse.class);
        register(SubmitDeviceInfoRequest.class, "/aep/push/submitDeviceInfo/v1", SubmitDeviceInfoResponse.class);
        register(GetDsmClientVersionRequest.class, "/aep/project/getDsmClientVersion/v1",
                GetDsmClientVersionResponse.class);
    }

    /**
     * Shared by concurrent sends, which Gson supports.
     */
    private final Gson gson = new Gson();

    public VideoSDKService()
    {
    }

    /**
     * Both maps are keyed by the exact class, and lookups use request.getClass(), so a subclass of
     * a registered request is not found.
     */
    private static void register(Class<?> requestClass, String path, Class<? extends BaseVideoResponse> responseClass)
    {
        PATHS.put(requestClass, path);
        RESPONSES.put(requestClass, responseClass);
    }

    @Override
    public void send(final BaseVideoRequest request, final IVideoHttpCallback callback)
    {
        Context context = SessionService.getAppContext();
        new AsyncLoadTask<BaseVideoResponse>(context)
        {
            @Override
            public BaseVideoResponse call()
            {
                // IO and JSON failures come back as a response with a failure status, so they
                // reach onSuccess just as a success does.
                return sendAndRead(request);
            }

            @Override
            protected void onSuccess(BaseVideoResponse response)
            {
                // With a null callback the request is still sent and the result dropped.
                if (callback != null)
                {
                    callback.onResult(response);
                }
            }
        }.execute();
    }

    /**
     * Sends the request and reads the answer; never throws, the outcome is in the response's
     * status.
     */
    private BaseVideoResponse sendAndRead(BaseVideoRequest request)
    {
        Class<? extends BaseVideoResponse> responseClass = RESPONSES.get(request.getClass());
        if (responseClass == null)
        {
            Logger.w(TAG, "Unknown request: " + request.getClass().getName());
            // No response class is known, so a plain BaseVideoResponse is returned, with no
            // request URL.
            return failure(new BaseVideoResponse(), BaseVideoResponse.HttpStatus.IllegalInputParam, null);
        }
        Object configured = ConfigCenterWrapper.getInstance().get(CONFIG_BASE_URL);
        // Any configured object is used through toString; null or empty stops the send.
        String baseUrl = configured == null ? null : configured.toString();
        if (TextUtils.isEmpty(baseUrl))
        {
            Logger.w(TAG, "No " + CONFIG_BASE_URL + " set, " + request.getClass().getSimpleName() + " not sent");
            return failure(newResponse(responseClass), BaseVideoResponse.HttpStatus.InnerError, null);
        }
        // Joined without a separator, so a base ending in "/" gives a doubled slash before the
        // path.
        String requestUrl = baseUrl + PATHS.get(request.getClass());

        HttpURLConnection connection = null;
        try
        {
            URL url = new URL(requestUrl);
            // HTTPS connections use HttpUtils's shared socket factory and its trust manager; plain
            // HTTP gets the default connection.
            connection = "https".equalsIgnoreCase(url.getProtocol()) ? HttpUtils.getHttpsURLConnection(url)
                    : (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            Session session = SessionService.getInstance().getSession();
            // The cookie is sent only when the session has a TOP session id.
            if (session != null && !TextUtils.isEmpty(session.getTopSessionId()))
            {
                connection.setRequestProperty("Cookie", "JSESSIONID=" + session.getTopSessionId());
            }
            // Encoded once, so Content-Length counts UTF-8 bytes, not characters: "é" counts as 2.
            byte[] body = gson.toJson(request).getBytes(UTF_8);
            connection.setRequestProperty("Content-Length", String.valueOf(body.length));
            // Closed in finally even if the write fails; that IOException then ends as SocketError
            // below.
            OutputStream os = connection.getOutputStream();
            try
            {
                os.write(body);
                os.flush();
            }
            finally
            {
                os.close();
            }

            // Any status other than 200, including other 2xx codes, is returned as HttpError with
            // the code kept.
            int httpCode = connection.getResponseCode();
            Logger.d(TAG, requestUrl + " answered " + httpCode);
            if (httpCode != HttpURLConnection.HTTP_OK)
            {
                BaseVideoResponse response = failure(newResponse(responseClass), BaseVideoResponse.HttpStatus.HttpError,
                        requestUrl);
                response.setHttpCode(httpCode);
                return response;
            }
            String text;
            InputStream is = connection.getInputStream();
            try
            {
                text = HttpUtils.streamToString(is);
            }
            finally
            {
                is.close();
            }
            // Gson returns null for an empty body, which is reported as InnerError.
            BaseVideoResponse response = gson.fromJson(text, responseClass);
            if (response == null)
            {
                return failure(newResponse(responseClass), BaseVideoResponse.HttpStatus.InnerError, requestUrl);
            }
            // HttpSuccess only says the exchange worked; the server's own verdict is kept apart in
            // serverSuccess.
            response.setResultStatus(BaseVideoResponse.HttpStatus.HttpSuccess);
            response.setServerSuccess(isServerSuccess(response));
            response.setRequestUrl(requestUrl);
            response.setCacheData(false);
            response.setHttpCode(httpCode);
            response.setHttpHeader(headers(connection));
            return response;
        }
        catch (IOException e)
        {
            // Covers timeouts, refused connections, TLS failures and read errors alike.
            Logger.e(TAG, requestUrl + " failed: " + e);
            return failure(newResponse(responseClass), BaseVideoResponse.HttpStatus.SocketError, requestUrl);
        }
        catch (JsonParseException e)
        {
            // Malformed JSON from the server, such as a syntax error, ends here.
            Logger.e(TAG, requestUrl + " gave an unreadable answer: " + e);
            return failure(newResponse(responseClass), BaseVideoResponse.HttpStatus.InnerError, requestUrl);
        }
        finally
        {
            // Runs on every path, including the returns inside the try.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    /**
     * The server's verdict: result code "0", or return code "0" for a device registration. An
     * answer with neither (the product list) succeeds by arriving.
     */
    private static boolean isServerSuccess(BaseVideoResponse response)
    {
        // The instanceof order picks how each response is judged; a response type not listed here
        // counts as a success.
        Result result = null;
        if (response instanceof GetOrderStatusResponse)
        {
            result = ((GetOrderStatusResponse) response).getResult();
        }
        else if (response instanceof OrderProductResponse)
        {
            result = ((OrderProductResponse) response).getResult();
        }
        else if (response instanceof GetDsmClientVersionResponse)
        {
            result = ((GetDsmClientVersionResponse) response).getResult();
        }
        else if (response instanceof SubmitDeviceInfoResponse)
        {
            return "0".equals(((SubmitDeviceInfoResponse) response).getRetcode());
        }
        else
        {
            return true;
        }
        // A missing result or any code but "0" fails: code "0" gives true, "1" gives false.
        return result != null && "0".equals(result.code);
    }

    /**
     * Every error path goes through here, so serverSuccess is false whenever the status is not
     * HttpSuccess.
     */
    private static BaseVideoResponse failure(BaseVideoResponse response, BaseVideoResponse.HttpStatus status,
            String requestUrl)
    {
        response.setResultStatus(status);
        response.setServerSuccess(false);
        response.setRequestUrl(requestUrl);
        return response;
    }

    /**
     * The callback gets the same response class as on success, unless that class has no accessible
     * no-argument constructor, when a plain BaseVideoResponse is used.
     */
    private static BaseVideoResponse newResponse(Class<? extends BaseVideoResponse> responseClass)
    {
        try
        {
            return responseClass.newInstance();
        }
        catch (InstantiationException e)
        {
            return new BaseVideoResponse();
        }
        catch (IllegalAccessException e)
        {
            return new BaseVideoResponse();
        }
    }

    private static Map<String, String> headers(HttpURLConnection connection)
    {
        Map<String, String> headers = new HashMap<String, String>();
        // The status line comes with a null key and is skipped; for a header sent several times,
        // such as Set-Cookie, only its first value is kept.
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet())
        {
            if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty())
            {
                headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return headers;
    }
}
