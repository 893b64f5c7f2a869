/*
 * Sends typed request objects to a backend over HttpURLConnection and turns the replies into typed
 * response objects, with an optional local MemStore cache in front. The public request methods
 * build a Wraper and pass it to execute. execute opens a connection through openConnection2, sets
 * headers (Basic auth or signed WSSE headers for JSON, plus cookies from the shared Session),
 * sends the body through sendAndGetCode, follows redirects and parses a 200 reply by its format.
 * Session ids found in Set-Cookie headers are written back into the SessionService session, so
 * later requests reuse them. Transport failures become H9xx-coded network exceptions, and each
 * request that goes out produces a timing statistics event.
 */
package com.huawei.videocloud.adapter.client;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.videocloud.ability.http.HttpMethod;
import com.huawei.videocloud.ability.http.HttpUtils;
import com.huawei.videocloud.ability.http.Wraper;
import com.huawei.videocloud.ability.http.exception.HuaweiClientException;
import com.huawei.videocloud.ability.http.exception.NetworkException;
import com.huawei.videocloud.ability.http.exception.UnhandleException;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.xml.SerializerService;
import com.huawei.videocloud.adapter.memstore.MemStore;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.PlatformInterfaceCallEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.sdk.SignUtil;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.bean.SessionExpiredException;
import com.huawei.videocloud.sdk.base.request.BaseRequest;
import com.huawei.videocloud.sdk.base.response.BaseResponse;
import com.huawei.videocloud.sdk.base.response.FallbackResponse;
import com.huawei.videocloud.sdk.mem.request.LogoutRequest;
import com.huawei.videocloud.sdk.mem.response.LogoutResponse;
import com.huawei.videocloud.sdk.mem.response.NullResponse;
import com.elrotec.framework.plugable.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.simpleframework.xml.core.PersistenceException;

/**
 * 基础Client类,定义了基本的请求调用与响应返回处理逻辑
 */
public abstract class BaseClient {
    private static final String TAG = "BaseClient";

    private static final String LOGIN = "login";
    /**
     * Response format codes compared with Wraper.getResponseFormat(): 1 selects JSON bodies,
     * signing headers and Gson parsing, and 2 sends the raw message string on the XML path.
     */
    private static final int JSON_FORMAT = 1;
    private static final int STRING_FORMAT = 2;

    /**
     * Format value 0, which parseResponse hands to parseXmlResponse.
     */
    private static final int JSON = 0;
    private static final String QUESTION_SYMBOL = "?";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BASIC = "Basic ";
    private static final String WSSE = "WSSE realm=\"SDP\", profile=\"UsernameToken\", type=\"Appkey\"";

    private static final String WSSE_HEADER = "UsernameToken Username=\"@1\", PasswordDigest=\"@2\", Nonce=\"@3\", Created=\"@4\"";
    private static final String WSSE_HEADER_KEY = "X-WSSE";
    private static final String WSSE_HEADER_NONCE = "@3";
    private static final String WSSE_HEADER_CREATED = "@4";
    private static final String WSSE_HEADER_PASSWORD = "@2";
    private static final String WSSE_HEADER_USERNAME = "@1";
    private static final String SET_COOKIE = "Set-Cookie";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String XML_CONTENT = "application/xml";
    private static final String JSON_CONTENT = "application/json";
    private static final String SDP_API_BACKEND_TYPE = "SDP-API-BACKEND-TYPE";

    private static final int TOP_BACKEND = 2;
    /**
     * recordFailure wraps retryCount back to 0 once it goes above this value.
     */
    private static final int FAIL_COUNT_LIMIT = 2;
    /**
     * Regex that splits cookie headers at ';', so only the leading name=value pair is kept.
     */
    private static final String REGEX = "\\;";
    private static final String CHARSET_NAME = "UTF-8";

    private static final String CSESSIONID = "CSESSIONID=";
    private static final String JSESSIONID = "JSESSIONID=";
    private static final String REQUEST_ID = "Request-Id";
    private static final String BODY_SIGN = "Body-Sign";
    /**
     * Opening and closing text of the HMAC key for the Body-Sign header, with AMPERSAND between
     * the key parts.
     */
    private static final String BASIC_AUTHENTICATION = "$(";
    private static final String AMPERSAND = "&";
    private static final String CUT_OFF = ")))";
    /**
     * UTC timestamp pattern for the Created field of the WSSE header.
     */
    private static final String LATITUDE = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final int RANDOM_LENGTH = 32;

    private static final String HEADER_LOCATION = "Location";
    private static final String CONNECTION = "Connection";
    private static final String KEEP_ALIVE = "Keep-Alive";
    private static final String CHARSET = "Charset";
    private static final String UTF_8 = "UTF-8";
    private static final String USER_AGENT = "User-Agent";
    private static final String USER_AGENT_VERSION = "Android/1.0";
    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    private static final String EPG_LOGIN_SPLIT = "/EPG/XML/Login";
    /**
     * Codes attached to NetworkException: H900 for refused connections, H901 for protocol errors
     * including refused redirects, H902 for unknown hosts and H903 for socket errors and timeouts.
     */
    private static final String CONNECTION_TIMEOUT_STR = "H900";
    private static final String NETWORK_NOT_AVAILABLE_STR = "H901";
    private static final String UNKNOWN_HOST_ERROR_STR = "H902";
    private static final String SOCKET_TIMEOUT_ERROR_STR = "H903";
    /**
     * parseXmlResponse reads a body holding both of these tags as a FallbackResponse instead of
     * the expected type.
     */
    private static final String ERROR_MESSAGE = "<Response>";
    private static final String ERROR_MESSAGE_END = "</Response>";
    /**
     * Maximum number of characters per log line when XML responses are dumped.
     */
    private static final int LOG_LENGTH = 3500;
    private static final String TIME_ANALYSIS = "TIME ANALYSIS";
    /**
     * Used in milliseconds for both the connect and read timeouts, so each phase may take up to 15
     * s.
     */
    private static final int SECONDS = 15000;
    private static final String COOKIE_HEAD = "Cookie";
    /**
     * Intent action broadcast when an XML reply reports an expired session.
     */
    private static final String SESSION_TIME_OUT_BROADCAST = "com.turkcell.tv.session.timeout";

    /**
     * 上下文
     */
    protected final Context context;
    /**
     * Session 服务
     */
    protected final SessionService sessionService;

    /**
     * Shared by all instances and changed only by sendAndGetCode and recordFailure; it counts
     * socket failures of non-login requests.
     */
    private static int retryCount = 0;
    /**
     * Read once per instance; when true, openConnection2 puts getBaseHttpsUrl() in front of paths
     * instead of getBaseUrl().
     */
    private final boolean useHttps;
    /**
     * Static map filled by every constructor; putting the same keys again leaves it at four
     * entries.
     */
    private static Map<String, Integer> pathCodes = new HashMap<>();
    /**
     * Statistics event reused by every execute call on this instance; its fields are overwritten
     * before each send.
     */
    PlatformInterfaceCallEvent callEvent;

    /**
     * Takes the context from the session service, so the service must already hold one. The HTTPS
     * switch is on only when the config value is exactly "1"; a missing value means plain HTTP.
     */
    public BaseClient(SessionService sessionService) {
        this.sessionService = sessionService;
        this.context = sessionService.getMyContext();
        //读取https开关
        this.useHttps = "1".equals(ConfigCenterWrapper.getInstance().get("cfg_use_https_switch"));
        pathCodes.put("/aep/login/v1", 1);
        pathCodes.put("/aep/register/v1", 2);
        pathCodes.put("/aep/resetPassword/v1", 3);
        pathCodes.put("/aep/initialPassword/v1", 4);
    }

    /**
     * post请求
     *
     * @param path:           请求path
     * @param responseClass： 返回结果的类型
     * @param payload：       请求参数
     * @param <R>：           范型
     * @param <P>：           范型
     * @return 返回数据
     * @throws HuaweiClientException
     * @throws NetworkException
     * @throws SessionExpiredException
     */
    public final <R, P> R requestPost(final String path, final Class<R> responseClass,
                                      final P payload) throws HuaweiClientException,
            NetworkException, SessionExpiredException {
        // Always goes to the network with no cache lookup. execute still casts a 200 reply to
        // BaseResponse and the payload to BaseRequest, so both types must fit.
        final Wraper.Builder<P, R> builder = new Wraper.Builder<P, R>(
                responseClass, path);
        builder.setMethod(HttpMethod.POST);
        builder.setPayload(payload);
        return execute(builder.create());
    }

    /**
     * 通用的bufferQuery接口请求(注意:请求参数P继承自BaseRequest)
     *
     * @param path:           请求path
     * @param responseClass： 返回结果的类型
     * @param payload：       请求参数
     * @param <R>：           范型
     * @param <P>：           范型
     * @return 返回数据
     */
    public final <R, P> R requestWithCache(final String path,
                                           final Class<R> responseClass, final P payload)
            throws HuaweiClientException,
            NetworkException,
            SessionExpiredException {
        R newResult = null;
        // A non-null payload must be a BaseRequest, or the cast below throws ClassCastException.
        if (payload != null) {
            // Buffer数据处理(存储db读取buffer或者执行网络请求)
            BaseRequest request = (BaseRequest) payload;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // The cache is read only when the request allows caching and there is no active
            // network. With a network, or with CACHE_NONE, the call goes over HTTP, and execute
            // may refresh the cache.
            if (!CacheType.CACHE_NONE.equals(request.getBufferCacheType())) {
                //有网再走网络请求的方式获取
                if (networkInfo == null) {
                    MemStore<R> store = new MemStore<>(context);
                    R response = store.load(request, responseClass);
                    if (response != null) {
                        Logger.i(TAG, "readQuery response:" + response);
                        return response;
                    } else {
                        Logger.i(TAG, "readQuery is NULL");
                    }
                }
            }
        }
        // Also reached on an offline cache miss, so such a request still goes on to execute.
        final Wraper.Builder<P, R> builder = new Wraper.Builder<P, R>(
                responseClass, path);
        builder.setMethod(HttpMethod.POST);
        builder.setPayload(payload);
        final Wraper<P, R> wrap = builder.create();
        newResult = execute(wrap);

        return newResult;
    }

    /**
     * 先读缓存,无缓存时发送post请求
     *
     * @param path:           请求path
     * @param responseClass： 返回结果的类型
     * @param payload：       请求参数
     * @param <R>：           范型
     * @param <P>：           范型
     * @return 返回数据
     */
    public final <R, P> R requestCacheFirst(final String path, final Class<R> responseClass, final P payload)
            throws HuaweiClientException, NetworkException,
            SessionExpiredException {
        R newResult = null;
        // Unlike requestWithCache, a stored copy wins whenever one exists, whatever the cache type
        // or network state; only a miss or a null payload reaches the network.
        if (payload != null) {
            // Buffer数据处理(存储db读取buffer或者执行网络请求)
            BaseRequest request = (BaseRequest) payload;
            MemStore<R> store = new MemStore<>(context);
            R response = store.load(request, responseClass);
            if (response != null) {
                Logger.i(TAG, "readQuery response:" + response);
                return response;
            } else {
                Logger.i(TAG, "readQuery is NULL");
            }
        }
        // On a miss, execute saves the fetched reply back when the request's cache type is not
        // CACHE_NONE.
        final Wraper.Builder<P, R> builder = new Wraper.Builder<>(responseClass, path);
        builder.setMethod(HttpMethod.POST);
        builder.setPayload(payload);
        final Wraper<P, R> wrap = builder.create();
        newResult = execute(wrap);

        return newResult;
    }


    /**
     * 查询处理接口
     *
     * @param responseClass 返回结果的类型
     * @param payload        请求数据
     */
    public final <R, P> R queryCache(final Class<R> responseClass, final P payload)
            throws HuaweiClientException, NetworkException, SessionExpiredException {
        // Cache-only lookup that never touches the network. It returns null both for a null
        // payload and for a miss, so callers cannot tell the two apart.
        if (payload != null) {
            // Buffer数据处理(存储db读取buffer或者执行网络请求)
            BaseRequest request = (BaseRequest) payload;
            MemStore<R> store = new MemStore<>(context);
            R response = store.load(request, responseClass);
            if (response != null) {
                Logger.i(TAG, "readQuery response:" + response);
                return response;
            } else {
                Logger.i(TAG, "readQuery is NULL");
            }
        }
        return null;
    }

    /**
     * 指定的服务器URL
     */
    protected abstract String getBaseUrl();


    /**
     * 指定https的服务器URL
     */
    protected abstract String getBaseHttpsUrl();


    /**
     * Builds the full URL and opens a connection without configuring it. The query from the Wraper
     * params is appended first, then non-login requests get the base URL in front: path /a with
     * params x=1 becomes getBaseUrl() + "/a?x=1". Login and EDS-login wraps must already carry an
     * absolute URL. A plain http scheme is opened directly; anything else goes through
     * HttpUtils.getHttpsURLConnection. Nothing is sent yet, because execute sets the headers.
     */
    private <P, R> HttpURLConnection openConnection2(final Wraper<P, R> wrap) {
        String urlPath = wrap.getPath();

        boolean useHttps = this.useHttps;

        // 请求参数
        String query = HttpUtils.getQuery(wrap.getParams());
        if (!query.isEmpty()) {
            urlPath += QUESTION_SYMBOL + query;
        }

        HttpURLConnection connection = null;
        try {
            if (useHttps) {
                if (!wrap.isLogin() && !wrap.isLoginEDS()) {
                    Logger.d(TAG, "HttpURLConnection generateConnection baseHttpsUrl():" + getBaseHttpsUrl());
                    urlPath = getBaseHttpsUrl() + urlPath;
                }
            } else {
                if (!wrap.isLogin() && !wrap.isLoginEDS()) {
                    Logger.d(TAG, "HttpURLConnection generateConnection baseUrl():" + getBaseUrl() + ", urlPath is " + urlPath);
                    urlPath = getBaseUrl() + urlPath;
                }
            }
            URL url = new URL(urlPath);
            if ("http".equals(url.getProtocol().trim())) {
                connection = (HttpURLConnection) url.openConnection();
            } else {
                connection = HttpUtils.getHttpsURLConnection(url);
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is itself an IOException, so it must be caught first for bad
            // URLs to become NetworkException rather than the client exception.
            throw new NetworkException(e);
        } catch (IOException e) {
            // Both exception types are thrown from a method with no throws clause, so they are
            // unchecked and pass through callers unwrapped.
            throw new HuaweiClientException(e);
        }
        Logger.d(TAG, "HttpURLConnection urlPath:" + urlPath);
        Logger.d(TAG, "HttpURLConnection request:" + wrap.toString());
        return connection;
    }

    /**
     * Acts only on login requests: it takes the part of the URL before /EPG/XML/Login, logs it and
     * commits the session. For other requests it does nothing, so execute can call it after every
     * reply.
     */
    private <P, R> void saveEpgAddress(final Wraper<P, R> wrap, final String epgAddress) {
        if (wrap.isLogin()) {
            String newEpgAddress = epgAddress.substring(0, epgAddress.indexOf(EPG_LOGIN_SPLIT));
            sessionService.getSession();
            Logger.d(TAG, "saveEPGAddress newEPGAddress:" + newEpgAddress);
            SessionService.getInstance().commitSession();
        }
    }

    /**
     * Copies session cookies from the reply into the shared Session, depending on the kind of
     * request. Login keeps the first name=value pair of the Set-Cookie field as the session id, so
     * "JSESSIONID=ab; Path=/" stores "JSESSIONID=ab". Authenticate scans every Set-Cookie value.
     * Logout of type 1 clears the session id. Other requests leave the session untouched.
     */
    private <P, R> void saveSessionCookies(final HttpURLConnection connection, final Wraper<P, R> wrap) {
        if (wrap.isLogin()) {
            final String tmpSessionId = connection.getHeaderField(SET_COOKIE);
            Logger.d(TAG, wrap.getMsgID() + " tmpSessionId received: " + (tmpSessionId != null));
            if (tmpSessionId != null) {
                final String sessionId = tmpSessionId.split(REGEX)[0];
                sessionService.getSession().setSessionId(sessionId);
                SessionService.getInstance().commitSession();
            }
        } else if (wrap.isAuthenticate()) {
            final Map<String, List<String>> map = connection
                    .getHeaderFields();
            final List<String> sessioncookies = map.get(SET_COOKIE);
            if (sessioncookies != null && sessioncookies.size() > 0) {
                for (String sessioncookie : sessioncookies) {
                    final String cookie = sessioncookie.split(REGEX)[0];
                    // A JSESSIONID cookie goes to the session id and a CSESSIONID cookie to the
                    // csession id. Cookies with neither marker are ignored, and when several
                    // JSESSIONID cookies arrive the last one wins.
                    if (sessioncookie.indexOf(JSESSIONID) >= 0) {
                        sessionService.getSession().setSessionId(cookie);
                    } else if (sessioncookie.indexOf(CSESSIONID) >= 0) {
                        sessionService.getSession().setCsessionId(cookie);
                    }
                }
            }
            // Committed even when no Set-Cookie value was present, in which case the old ids
            // remain.
            SessionService.getInstance().commitSession();
        } else if (wrap.isLogout()) {
            // The payload of a logout wrap must be a LogoutRequest; logouts of other types keep
            // the session id.
            if (((LogoutRequest) wrap.getPayload()).getType() == 1) {
                Logger.d("getSession", "request.isLogout() session.setSessionId(null)");
                sessionService.getSession().setSessionId(null);
                SessionService.getInstance().commitSession();
            }
        }
    }

    /**
     * 执行网络请求
     *
     * @param request：自定义请求Wraper实体
     * @return R 返回实体类型
     */
    private <P, R> R execute(final Wraper<P, R> request)
            throws HuaweiClientException, NetworkException,
            SessionExpiredException {
        // Requests are sent only when NetStateUtils does not report a Wi-Fi connection. On Wi-Fi
        // nothing is sent, a net_wifi event is posted and the method returns null, so every public
        // request method can return null.
        if (!NetStateUtils.isWifiConnect(EnvironmentEx.getApplicationContext())) {
            // Start time for the delay reported in the statistics event.
            long start = SystemClock.elapsedRealtime();
            Logger.d(TAG, TIME_ANALYSIS + ", Send request, sequence:" + request.getMsgID() + ", url:" + request.getPath());
            HttpURLConnection connection = openConnection2(request);
            // Holds the last HTTP status as text for the statistics event; it stays empty if no
            // status was received.
            String retCodes = "";
            InputStream is = null;
            try {
                try {
                    R newResult = null;
                    int retCode = 0;
                    // 重定向时用新连接重新发送请求
                    while (true) {
                        connection.setRequestProperty(CONNECTION, KEEP_ALIVE);
                        connection.setReadTimeout(SECONDS);
                        connection.setConnectTimeout(SECONDS);
                        connection.setRequestMethod(request.getMethod().name());
                        connection.setDoInput(true);
                        connection.setRequestProperty(CHARSET, UTF_8);
                        // Redirects are handled by hand below, so the scheme check in
                        // openRedirectConnection applies and saveEpgAddress sees the Location
                        // value.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestProperty(USER_AGENT, USER_AGENT_VERSION);
                        connection.setRequestProperty(ACCEPT_ENCODING, "");
                        connection.setUseCaches(false);
                        connection.setDefaultUseCaches(false);
                        Session session = sessionService.getSession();
                        if (session != null) {
                            // A non-empty authorization token is sent as Basic with its Base64
                            // form. For JSON requests, the Authorization header is replaced by the
                            // WSSE value further down.
                            String authorizationToken = session.getAuthorizationToken();
                            if (authorizationToken != null && !authorizationToken.isEmpty()) {
                                connection.setRequestProperty(AUTHORIZATION, BASIC + Base64.encodeToString(authorizationToken.getBytes(), Base64.NO_WRAP).trim());
                            }
                        }
                        // 设置Cookie。
                        if (!request.isLogin()) {
                            // Login requests go out without cookies. Other requests send the
                            // session id and the csession id as separate Cookie values when they
                            // are present.
                            final Session mySession = sessionService.getSession();
                            if (mySession == null) {
                                Logger.d(TAG, "session is null");
                            } else {
                                final String sessionId = mySession.getSessionId();
                                Logger.d(TAG, "sessionId is empty: " + TextUtils.isEmpty(sessionId));
                                if (sessionId != null && !sessionId.isEmpty()) {
                                    connection.addRequestProperty("Cookie", sessionId);
                                }
                                final String csessionId = mySession.getCsessionId();
                                if (csessionId != null && !csessionId.isEmpty()) {
                                    connection.addRequestProperty("Cookie", csessionId);
                                }
                            }
                        }

                        // JSON requests get the signed header set. Body-Sign is an HMAC-SHA256
                        // over the Gson text of the payload. Its key joins the app key, the app
                        // secret and a fresh UUID that is also sent as Request-Id, so the key
                        // differs per request. sendJsonPayload serializes the same payload with
                        // Gson again, so both serializations must stay identical for the signature
                        // to match.
                        if (request.getResponseFormat() == JSON_FORMAT) {
                            connection.setRequestProperty(CONTENT_TYPE, JSON_CONTENT);
                            Logger.d(TAG, "addTopHeader---->");
                            P payload = request.getPayload();
                            StringBuilder builder = new StringBuilder();
                            // Created anew on each pass, so a redirected request is signed again
                            // with a different id.
                            String requestId = UUID.randomUUID().toString();
                            builder.append(new Gson().toJson(payload));
                            String signStr = SignUtil.hmac_sha256(builder.toString(), BASIC_AUTHENTICATION + SignUtil.APPKEY + AMPERSAND + SignUtil.APPSECRET + AMPERSAND + requestId + CUT_OFF);
                            connection.setRequestProperty(AUTHORIZATION, WSSE);
                            // The WSSE digest comes from a 32-character alphanumeric nonce and the
                            // current UTC time, and both values are sent in the header beside it.
                            String nonce = RandomStringUtils.randomAlphanumeric(RANDOM_LENGTH);
                            final String created = DateFormatUtils.formatUTC(new Date(), LATITUDE);
                            String passWord = SignUtil.buildPasswordDigest(nonce, created);
                            String result = WSSE_HEADER.replace(WSSE_HEADER_USERNAME, SignUtil.APPKEY)
                                    .replace(WSSE_HEADER_PASSWORD, passWord)
                                    .replace(WSSE_HEADER_NONCE, nonce)
                                    .replace(WSSE_HEADER_CREATED, created);
                            connection.setRequestProperty(WSSE_HEADER_KEY, result);
                            connection.setRequestProperty(REQUEST_ID, requestId);
                            connection.setRequestProperty(BODY_SIGN, "sign_type=\"HMAC-SHA256\",signature=\"" + signStr + "\"");
                            connection.setRequestProperty(SDP_API_BACKEND_TYPE, "" + TOP_BACKEND);
                            // The path is matched by substring, so any path containing login takes
                            // the else branch. Otherwise a non-empty top session id is sent as a
                            // JSESSIONID cookie; setRequestProperty replaces the Cookie values
                            // added above.
                            if (!request.getPath().contains(LOGIN)) {
                                final String topSessionId = SessionService.getInstance().getSession().getTopSessionId();
                                if (topSessionId != null && topSessionId.length() > 0) {
                                    connection.setRequestProperty(COOKIE_HEAD, JSESSIONID + topSessionId);
                                }
                            } else {
                                // Login-path JSON requests send fixed header values and a phone
                                // number read from the external config file, which is empty when
                                // that file is missing or unreadable.
                                String gWIP = "12";
                                connection.setRequestProperty("wapGWIp", gWIP);
                                connection.setRequestProperty("ClientId", "12");
                                connection.setRequestProperty("devideID", "12");
                                connection.setRequestProperty("DevideType", "12");
                                String phoneNumber = loadConfigUserId();
                                connection.setRequestProperty("PhoneNumber", phoneNumber);
                            }
                        } else {
                            // Every non-JSON format, including the string format, is sent as XML.
                            connection.setRequestProperty(CONTENT_TYPE, XML_CONTENT);
                        }

                        // 发送请求
                        retCode = sendAndGetCode(connection, request);
                        retCodes = retCode + "";
                        Logger.i(TAG, "retCode = " + retCode);

                        // 重定向处理
                        if (retCode == HttpURLConnection.HTTP_MOVED_TEMP || retCode == HttpURLConnection.HTTP_MOVED_PERM) {
                            String urlPath = connection.getHeaderField(HEADER_LOCATION);
                            HttpURLConnection previous = connection;
                            connection = openRedirectConnection(connection.getURL(), urlPath);
                            previous.disconnect();

                            // 保存EPG返回的地址
                            saveEpgAddress(request, urlPath);
                            continue;
                        } else if (retCode == HttpURLConnection.HTTP_SEE_OTHER) { // 会话过期
                            String urlPath = connection.getHeaderField(HEADER_LOCATION);
                            HttpURLConnection previous = connection;
                            connection = openRedirectConnection(connection.getURL(), urlPath);
                            previous.disconnect();

                            // 保存EPG返回的地址
                            saveEpgAddress(request, urlPath);

                            throw new SessionExpiredException();
                        }

                        // 保存EPG返回的地址
                        URL url = connection.getURL();
                        String urlPath = url.toString();
                        saveEpgAddress(request, urlPath);

                        // 保存会话cookies数据
                        saveSessionCookies(connection, request);

                        // Only 200 is parsed. The reply's mem type becomes the last path segment,
                        // so /aep/login/v1 gives v1, which requires R to be a BaseResponse.
                        // Requests whose cache type is not CACHE_NONE then store the result for
                        // the cache-reading methods above.
                        if (retCode == HttpURLConnection.HTTP_OK) {
                            is = connection.getInputStream();
                            newResult = parseResponse(is, request);
                            if (newResult != null) {
                                BaseResponse response = (BaseResponse) newResult;
                                String path = request.getPath();
                                response.setMemType(path.substring(path.lastIndexOf('/') + 1));
                            }
                            // Buffer数据处理
                            BaseRequest baseReq = (BaseRequest) request.getPayload();
                            // 非空并且不是CACHE_NONE才需要缓存数据
                            if (baseReq != null && !CacheType.CACHE_NONE.equals(baseReq.getBufferCacheType())) {
                                MemStore<R> store = new MemStore<>(context);
                                store.save(baseReq, newResult);
                            }
                            return newResult;
                        } else {
                            // Other statuses become a code such as H500. Codes that HttpUtils
                            // classes as HTTP errors raise NetworkException; the rest raise an
                            // IOException, which the outer catch wraps into the client exception.
                            if (HttpUtils.isHttpError(retCode)) {
                                throw new NetworkException(new StringBuilder().append("H").append(retCode).toString());
                            } else
                                throw new IOException(new StringBuilder().append("H").append(retCode).toString());
                        }
                    }
                } finally {
                    // Runs on every exit from the loop, including the 303 throw and the return, so
                    // the connection used last is disconnected before the stream is closed.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (ConnectException e) {
                // 连接超时
                throw new NetworkException(e, CONNECTION_TIMEOUT_STR);
            } catch (ProtocolException e) {
                // networkNotAvailable
                throw new NetworkException(e, NETWORK_NOT_AVAILABLE_STR);
            } catch (IOException e) {
                // Remaining I/O failures, including the H-coded IOException built above, surface
                // as the client exception.
                throw new HuaweiClientException(e);
            } finally {
                // Runs after success and failure alike, and reports the path, the last status text
                // and the elapsed milliseconds.
                Logger.d(TAG, TIME_ANALYSIS + ", Receive response, sequence:" + request.getMsgID() + ", url:" + request.getPath());
                long end = SystemClock.elapsedRealtime();
                long diffTime = end - start;
                if (callEvent == null) {
                    callEvent = new PlatformInterfaceCallEvent();
                }
                callEvent.setTableName(BuypointUtil.getInterfaceCall(request.getPath()));
                callEvent.setUserType(BuypointUtil.getUserType());
                callEvent.setInterName(request.getPath());
                callEvent.setErrorCodes(retCodes);
                callEvent.setInterDelay(String.valueOf(diffTime));
                StatManager.getInstance().sendEvent(callEvent);
                Logger.d(TAG, "epgUrl : " + getBaseHttpsUrl() + " " + request.getPath() + " spend time : " + diffTime);
            }
        } else {
            Logger.d(TAG, "HuaweiClientException，当前网络为 wifi,发送广播");
            EventMessage message = new EventMessage("net_wifi");
            EventBusFactory.getInstance().getCommon().getPublisher().post(message);
        }

        return null;
    }

    /**
     * Opens the Location target of a redirect. An https target is always allowed. An http target
     * is allowed only when the current URL is not https, so an https-to-http downgrade throws
     * ProtocolException, as does any other scheme. A relative Location is not resolved against the
     * current URL, so it fails in new URL.
     */
    private static HttpURLConnection openRedirectConnection(final URL current, final String location) throws IOException {
        final URL target = new URL(location);
        final String protocol = target.getProtocol();
        final boolean secure = "https".equalsIgnoreCase(current.getProtocol());
        if ("https".equalsIgnoreCase(protocol) || (!secure && "http".equalsIgnoreCase(protocol))) {
            return (HttpURLConnection) target.openConnection();
        }
        throw new ProtocolException("Redirect to " + protocol + " not allowed");
    }

    /**
     * Reads userId from videoCloud/config.properties under external storage. It returns an empty
     * string when the file is missing or unreadable or lacks the key. Failures are printed, not
     * thrown, so callers always get a non-null string.
     */
    private static String loadConfigUserId() {
        String userId = "";
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File configPath = new File(storagePath + File.separator + "videoCloud" + File.separator + "config.properties");
        Properties pps = new Properties();
        Logger.d(TAG, "loadConfigUserId->storagePath=" + storagePath);
        if (!configPath.exists()) {
            return userId;
        } else {
            FileInputStream inputStream = null;
            try {
                Logger.d(TAG, "loadConfigUserId->configPath=" + configPath.getPath());
                inputStream = new FileInputStream(configPath);
                pps.load(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return userId;
            } catch (IOException e) {
                e.printStackTrace();
                return userId;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "loadConfigUserId,IOException: " + e);
                    }
                }
            }
            userId = pps.getProperty("userId", "");
            Logger.d(TAG, "loadConfigUserId->userId=" + userId);
            return userId;
        }
    }

    /**
     * 请求方法得到返回码,带XMl参数的请求
     *
     * @param connection :
     * @param request：请求包装类
     * @return int 返回值
     * @throws IOException
     */
    private static <P, R> int sendXmlPayload(final HttpURLConnection connection, final Wraper<P, R> request) throws IOException {
        // Sends the XML or string body if there is one, then reads the status code, which performs
        // the request. The output stream is closed in every case, and a failure while closing is
        // only logged.
        OutputStream os = null;
        try {
            // 发送XML参数
            if (request.getPayload() != null && request.getMethod() != HttpMethod.DELETE || request.getMessage() != null) {
                byte[] paramsBytes = null;
                // Format 2 sends the raw message. Other formats send the request's own envelope
                // when it parses itself, and the serializer's XML otherwise.
                if (request.getResponseFormat() == STRING_FORMAT) {
                    paramsBytes = request.getMessage().getBytes();
                } else {
                    BaseRequest baseRequest = (BaseRequest) request.getPayload();
                    if (baseRequest != null && baseRequest.isSelfParse()) {
                        paramsBytes = baseRequest.envelopSelf().getBytes();
                    } else {
                        paramsBytes = SerializerService.toXml(request.getPayload());
                    }
                }
                Logger.i(TAG, "payLoad:xml" + new String(paramsBytes));
                connection.setDoOutput(true);
                // Content-Length is the byte count, which can exceed the character count for
                // non-ASCII text.
                connection.setRequestProperty("Content-Length", String.valueOf(paramsBytes.length));
                os = connection.getOutputStream();
                os.write(paramsBytes);
                os.flush();
            }
            final int statusCode = connection.getResponseCode();
            return statusCode;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
        }
    }


    /**
     * 请求方法得到返回码,带JSON参数的请求
     *
     * @param connection :
     * @param request：请求包装类
     * @return int 返回值
     * @throws IOException
     */
    private static <P, R> int sendJsonPayload(final HttpURLConnection connection, final Wraper<P, R> request) throws IOException {
        // Same flow as sendXmlPayload, but the body is the Gson text of the payload encoded as
        // UTF-8. execute signs that same text, so the two serializations have to match.
        OutputStream os = null;
        try {
            // 发送JSON参数
            if (request.getPayload() != null && request.getMethod() != HttpMethod.DELETE || request.getMessage() != null) {
                P payload = request.getPayload();
                byte[] paramsBytes = new Gson().toJson(payload).getBytes(CHARSET_NAME);
                Logger.i(TAG, "payLoad:json" + new String(paramsBytes));
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Length", String.valueOf(paramsBytes.length));
                os = connection.getOutputStream();
                os.write(paramsBytes);
                os.flush();
            }
            final int statusCode = connection.getResponseCode();
            return statusCode;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 获取响应码
     *
     * @param connection：连接
     * @param request：请求包装类
     * @return int 返回码
     * @throws HuaweiClientException,SessionExpiredException,NetworkException
     */
    private static <P, R> int sendAndGetCode(final HttpURLConnection connection, final Wraper<P, R> request) throws HuaweiClientException, SessionExpiredException, NetworkException {
        // Sleeps 10 ms before each send. GET requests send no body, JSON requests go through
        // sendJsonPayload and every other format through sendXmlPayload. Any returned status code
        // resets the shared failure counter.
        try {
            Thread.sleep(10);
            final int statusCode;
            if (request.getMethod() == HttpMethod.GET) { // GET发送方法
                statusCode = connection.getResponseCode();
            } else {
                if (request.getResponseFormat() == JSON_FORMAT) { //JSON方式请求
                    statusCode = sendJsonPayload(connection, request);
                } else {
                    statusCode = sendXmlPayload(connection, request);
                }
            }
            retryCount = 0;
            return statusCode;
        } catch (final ConnectException e) {
            // ConnectException extends SocketException, so it must be caught first to be reported
            // as H900 instead of H903.
            throw new NetworkException(e, CONNECTION_TIMEOUT_STR);
        } catch (final RuntimeException e) {
            // Runtime errors caused by an unknown host are wrapped as H902; other runtime errors
            // are rethrown unchanged.
            final NetworkException unknownHostException = new NetworkException(e, UNKNOWN_HOST_ERROR_STR);
            if (e.getCause() instanceof UnknownHostException) {
                throw unknownHostException;
            } else {
                throw e;
            }
        } catch (final SocketException e) {
            // SocketTimeoutException is not a SocketException, so it has its own catch; both count
            // a failure and report H903.
            recordFailure(request);
            throw new NetworkException(e, SOCKET_TIMEOUT_ERROR_STR);
        } catch (final SocketTimeoutException e) {
            recordFailure(request);
            throw new NetworkException(e, SOCKET_TIMEOUT_ERROR_STR);
        } catch (final IOException e) {
            // Other I/O errors become H902 only when their message contains that code; anything
            // else becomes the client exception.
            final String message = e.getLocalizedMessage();
            if (!TextUtils.isEmpty(message) && message.contains(UNKNOWN_HOST_ERROR_STR)) {
                throw new NetworkException(e, UNKNOWN_HOST_ERROR_STR);
            } else {
                throw new HuaweiClientException(e);
            }
        } catch (final InterruptedException e) {
            throw new HuaweiClientException(e);
        }

    }

    /**
     * 记录请求失败的次数.
     *
     * @param request:请求包装类
     */
    private static <P, R> void recordFailure(Wraper<P, R> request) {
        // Login requests are not counted. The counter goes to 1 and then 2, and a third failure
        // pushes it to 3, above FAIL_COUNT_LIMIT, so it drops back to 0; it only cycles through 0
        // to 2.
        if (!request.isLogin()) {
            retryCount++;
            if (retryCount > FAIL_COUNT_LIMIT) {
                retryCount = 0;
            }
        }
    }

    /**
     * 根据响应解析类型，解析对象的返回结果
     *
     * @param inputStream：  流
     * @param wrap:包装类
     * @return R:返回结果
     */
    private <P, R> R parseResponse(final InputStream inputStream, final Wraper<P, R> wrap) throws HuaweiClientException, SessionExpiredException {
        try {
            // After a 10 ms pause, format 0 is parsed as XML and format 1 as JSON; any other
            // format, such as 2, yields null even for a 200 reply.
            Thread.sleep(10);
            switch (wrap.getResponseFormat()) {
                case JSON:
                    return parseXmlResponse(inputStream, wrap);
                case JSON_FORMAT:
                    return parseJsonResponse(inputStream, wrap);
                default:
                    break;
            }
            return null;
        } catch (final InterruptedException e) {
            throw new HuaweiClientException(e);
        }
    }

    /**
     * 解析XML对象的返回结果
     *
     * @param inputStream：  流
     * @param wrap:包装类
     * @return R:返回结果
     */
    private <P, R> R parseXmlResponse(final InputStream inputStream, final Wraper<P, R> wrap)
            throws HuaweiClientException, SessionExpiredException {
        // Reads the whole body into a string first. Replies typed NullResponse are neither logged
        // nor parsed, and give null.
        BaseRequest braseRequest = (BaseRequest) wrap.getPayload();
        R newResult = null;
        final Class<R> classItem = wrap.getResponseClass();
        try {
            final String str = HttpUtils.streamToString(inputStream);
            //除去返回NullResponse的接口
            if (classItem != NullResponse.class) {
                Logger.i(TAG, "http finish, msgId : " + wrap.getMsgID());
                // Logs the body in 3500-character slices. The loop runs length/3500 + 1 times, so
                // a 7000-character body prints 0 to 3500, 3500 to 7000 and a final empty slice.
                for (int i = 0; i <= str.length() / LOG_LENGTH; i++) {
                    int start = i * LOG_LENGTH;
                    int end = (i + 1) * LOG_LENGTH;
                    end = end > str.length() ? str.length() : end;
                    Logger.i(TAG, "response: " + str.substring(start, end));
                }
                // Self-parsing requests get a fresh instance of the response class, filled by its
                // own DOM parser. The class needs an accessible no-argument constructor and must
                // be a BaseResponse.
                if (braseRequest != null && braseRequest.isSelfParse()) {
                    newResult = classItem.newInstance();
                    ((BaseResponse) newResult).domParseXml(str.getBytes());
                } else {
                    // A body with both Response tags is read as a FallbackResponse. If it is
                    // expired, the timeout broadcast goes out (except when the expected type is
                    // LogoutResponse) and SessionExpiredException is thrown; if it is not expired,
                    // null is returned.
                    if (str.contains(ERROR_MESSAGE) && str.contains(ERROR_MESSAGE_END)) {
                        FallbackResponse fallbackResponse = SerializerService.fromXml(FallbackResponse.class, str);
                        if (fallbackResponse != null && fallbackResponse.isExpired()) {
                            Logger.i(TAG, "BaseClient -> send timeout broadcast");
                            //登出请求不发送超时广播
                            if (classItem != LogoutResponse.class) {
                                BroadcastManagerUtil.sendBroadcast(this.context, new Intent(SESSION_TIME_OUT_BROADCAST));
                            }
                            throw new SessionExpiredException(fallbackResponse);
                        }
                    } else {
                        newResult = SerializerService.fromXml(classItem, str);
                    }
                }
            }
            return newResult;
        } catch (final PersistenceException e) {
            // Serializer failures map to UnhandleException; read and instantiation failures map to
            // the client exception.
            throw new UnhandleException(e);
        } catch (final IOException e) {
            throw new HuaweiClientException(e);
        } catch (final InstantiationException e) {
            throw new HuaweiClientException(e);

        } catch (final IllegalAccessException e) {
            throw new HuaweiClientException(e);
        }
    }

    /**
     * 解析JSON对象的返回结果
     *
     * @param inputStream：  流
     * @param wrap:包装类
     * @return R:返回结果
     */
    private static <P, R> R parseJsonResponse(final InputStream inputStream, final Wraper<P, R> wrap) throws HuaweiClientException, SessionExpiredException {
        wrap.getPayload();
        R newResult = null;
        final Class<R> classItem = wrap.getResponseClass();
        try {
            // Reads the body to a string and maps it with Gson onto the response class.
            // NullResponse types give null. A malformed body surfaces as Gson's runtime exception
            // rather than as the client exception.
            final String str = HttpUtils.streamToString(inputStream);
            Logger.d(TAG, "deserializeJson->responseStr=" + str);
            //除去返回NullResponse的接口
            if (classItem != NullResponse.class) {
                //解析返回结果
                Gson gson = new Gson();
                newResult = gson.fromJson(str, classItem);
            }
        } catch (final IOException e) {
            throw new HuaweiClientException(e);
        }

        return newResult;
    }
}
