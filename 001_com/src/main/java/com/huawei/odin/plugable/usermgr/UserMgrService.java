/*
 * Logs in to the EPG server as a guest on a background thread and reports the result on the main
 * thread. login() queues the caller's callback and starts at most one worker, guarded by the
 * object's lock and the logging flag. The worker runs authenticate, which stores the EPG base URL
 * in the session, posts an Authenticate request and, on success, builds the parameters map.
 * loginFinished then records the outcome, publishes event_login_success on success, tells a front
 * BaseActivity and runs every queued callback. logOut clears the local state at once and sends
 * Logout in the background.
 */
package com.huawei.odin.plugable.usermgr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.videocloud.adapter.cache.Session;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.client.EpgClient;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.request.AuthenticateRequest;
import com.huawei.videocloud.sdk.mem.request.LogoutRequest;
import com.huawei.videocloud.sdk.mem.response.AuthenticateResponse;
import com.huawei.videocloud.sdk.mem.response.LogoutResponse;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;
import com.elrotec.plugable.api.videosdk.data.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The user manager plug-in: logs in to the EPG server given by the setting
 * cfg_epg_server_login_url (as a guest: there is no account here), keeps the login result as the
 * parameters LoginConfig reads, and tells the app. The sign-in and password screens belong to a
 * sign-in service that is not rebuilt here: they only say so.
 */
public class UserMgrService implements IServiceUserMgr {

    private static final String TAG = "UserMgrService";

    private static final String LOGIN_PATH = "/EPG/XML/Login";

    /**
     * Worker results and modifyLanguage callbacks are posted here, so loginFinished and the
     * listeners run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;

    /**
     * Volatile because isLogin may be read from any thread, while loginFinished writes it on the
     * main thread and logOut on the caller's thread.
     */
    private volatile boolean login = false;

    /**
     * True from the start of a login until its loginFinished; read and written only under the
     * object's lock, so at most one login thread runs at a time.
     */
    private boolean logging = false;

    /**
     * Null until the first successful authenticate; each success replaces it with a new map, and
     * failures and logOut leave it as it was.
     */
    private Map<String, String> parameters;

    /**
     * Callbacks of the callers waiting for the running login; guarded by the object's lock and
     * emptied by loginFinished.
     */
    private final List<Runnable> loginWaiters = new ArrayList<Runnable>();

    public UserMgrService(Context context) {
        // The application context outlives any activity the caller passes; it is used for
        // ANDROID_ID and the sign-in toast.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isLogin() {
        return login;
    }

    @Override
    public void tryLogin() {
        // A null callback queues nothing, so while a login runs this call just returns.
        login(null);
    }

    /**
     * Logs in on a background thread; on the main thread afterwards the result goes to LoginConfig,
     * the app is told, and whenDone (may be null) runs, whether the login worked or not. A call
     * while a login runs only waits for it.
     */
    public synchronized void login(Runnable whenDone) {
        // The callback is queued before the check, so a caller arriving during a running login is
        // still run by that login's loginFinished.
        if (whenDone != null) {
            loginWaiters.add(whenDone);
        }
        if (logging) {
            return;
        }
        // Set under the lock before the thread starts, so a second call made now only queues its
        // callback.
        logging = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network I/O happens here, off the calling thread.
                final boolean success = authenticate();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginFinished(success);
                    }
                });
            }
        }, "login").start();
    }

    private boolean authenticate() {
        // The setting must hold the full login URL; its part before LOGIN_PATH becomes the EPG
        // base.
        String loginUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_epg_server_login_url");
        if (TextUtils.isEmpty(loginUrl) || !loginUrl.contains(LOGIN_PATH)) {
            Logger.e(TAG, "No EPG login url set: " + loginUrl);
            return false;
        }
        Session session = SessionService.getInstance().getSession();
        String epgUrl = loginUrl.substring(0, loginUrl.indexOf(LOGIN_PATH));
        session.setEpgUrl(epgUrl);
        // Committed before the request; the EPG URL stays in the session even if authentication
        // then fails.
        SessionService.getInstance().commitSession();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            AuthenticateResponse response = new EpgClient(SessionService.getInstance()).requestPost("Authenticate",
                    AuthenticateResponse.class, new AuthenticateRequest("", deviceId, "AndroidPhone"));
            // On refusal parameters keep their previous value and only the return code is logged.
            if (response == null || !response.isSuccess()) {
                Logger.e(TAG, "Authenticate refused: " + (response == null ? null : response.getRetCode()));
                return false;
            }
            // Filled in a local map and assigned only when complete, so getParameters never sees a
            // half-built map.
            Map<String, String> result = new HashMap<String, String>();
            result.put("epg_url", epgUrl);
            result.put("epg_https_url", session.getEpgHttpsUrl());
            result.put("j_session_id", session.getSessionId());
            result.put("c_session_id", session.getCsessionId());
            result.put("login_occasion", response.getLoginOccasion());
            result.put("timezone", response.getTimezone());
            result.put("device_id", response.getDeviceId());
            result.put("is_new_register", response.getIsNewRegister());
            result.put("user_token", response.getUserToken());
            result.put("mobile_number", response.getUserId());
            // The map holds only strings, so the server's configuration pairs are copied into the
            // plug-in API's NamedParameter type, wrapped in a Configuration and stored as Gson
            // JSON under "configurations".
            List<com.elrotec.plugable.api.videosdk.data.NamedParameter> extensions =
                    new ArrayList<com.elrotec.plugable.api.videosdk.data.NamedParameter>();
            for (NamedParameter item : response.getConfigurations()) {
                com.elrotec.plugable.api.videosdk.data.NamedParameter extension =
                        new com.elrotec.plugable.api.videosdk.data.NamedParameter();
                extension.setKey(item.getKey());
                extension.setValue(item.getValue());
                extensions.add(extension);
            }
            Configuration configuration = new Configuration();
            configuration.setExtensionInfo(extensions);
            result.put("configurations", new Gson().toJson(configuration));
            parameters = result;
            return true;
        } catch (RuntimeException e) {
            Logger.e(TAG, "Login failed", e);
            return false;
        }
    }

    private void loginFinished(boolean success) {
        List<Runnable> waiters;
        // The waiters are copied and the list cleared under the lock, so a login() called from a
        // waiter starts a new login and queues into the fresh list, not the one being run.
        synchronized (this) {
            logging = false;
            // A failed login also sets login to false, even after an earlier success.
            login = success;
            waiters = new ArrayList<Runnable>(loginWaiters);
            loginWaiters.clear();
        }
        Logger.i(TAG, "Login finished, success: " + success);
        if (success) {
            LoginTool.getInstance().getLoginParameters();
            EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("event_login_success"));
        }
        // The screen in front is told of each login's outcome.
        Activity front = EnvironmentEx.getCurrentActivity();
        // Only a BaseActivity in front is told; it gets both successes and failures.
        if (front instanceof BaseActivity) {
            ((BaseActivity) front).loginFinish(SessionService.getInstance().getSession().getLoginOccasion(),
                    success);
        }
        // Waiters run outside the lock, on the main thread, after the event and the screen notice,
        // whether the login worked or not.
        for (Runnable waiter : waiters) {
            waiter.run();
        }
    }

    @Override
    public void logOut() {
        // isLogin turns false at once, before the server has answered.
        login = false;
        SessionService.getInstance().getSession().setLoginSuccess(false);
        SessionService.getInstance().commitSession();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server's answer is not used; a failure is only logged.
                    new EpgClient(SessionService.getInstance()).requestPost("Logout", LogoutResponse.class,
                            new LogoutRequest(1));
                } catch (RuntimeException e) {
                    Logger.e(TAG, "Logout failed", e);
                }
            }
        }, "logout").start();
        // Posted right away, not after the Logout request completes.
        EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("event_logout_success"));
    }

    @Override
    public Map<String, String> getParameters() {
        // Null before the first successful login; this is the stored map itself.
        return parameters;
    }

    /**
     * Sign-in service stand-in: accounts are not available here.
     */
    @Override
    public void startLoginActivity(String cpIdLoginDetails, String cpIdTrailerPlay, String cpIdSearchResultItemClick) {
        Toast.makeText(context, "Sign-in is not available in this build", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sign-in service stand-in: accounts are not available here.
     */
    @Override
    public void startModifyPwdActivity(Activity activity, boolean isLogin) {
        Toast.makeText(activity, "Sign-in is not available in this build", Toast.LENGTH_SHORT).show();
    }

    /**
     * The profile language is kept by the app's own setting; there is no profile on the server to
     * change, so the change is reported done.
     */
    @Override
    public void modifyLanguage(String language, final IModifyProfileListener listener) {
        // The listener is always called later on the main thread, never before this method
        // returns; it must not be null.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.modifyProfileSuccess();
            }
        });
    }

    @Override
    public String getRatingName(String ratingId) {
        // The rating id is used as its own name; null gives "".
        return ratingId == null ? "" : ratingId;
    }

    /**
     * The language name of an ISO 639-1 code, in English.
     */
    @Override
    public String getIsoCode1Name(String isoCode) {
        if (TextUtils.isEmpty(isoCode)) {
            return "";
        }
        // For example "fr" gives "French".
        return new Locale(isoCode).getDisplayLanguage(Locale.ENGLISH);
    }
}
