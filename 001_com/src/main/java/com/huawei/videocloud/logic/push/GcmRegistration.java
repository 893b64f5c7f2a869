/*
 * Keeps this device registered for GCM and reports the registration id to the server until the
 * server confirms it. checkAndRegister starts, at most once until resetHasRegistered, a Timer that
 * every 120 seconds either reuses the stored id or obtains a new one in a background task, then
 * submits it through MessageLogic. hasReported blocks repeat submissions; pushHandler clears it on
 * a failure reply so the next tick retries, and stops the Timer on success. The id, app version
 * and expiry live in private preferences, so an app update or a stale id forces a new
 * registration.
 */
package com.huawei.videocloud.logic.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.huawei.videocloud.ability.util.DebugLog;
import com.huawei.videocloud.adapter.ntp.NtpTimeService;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.LogicCenter;
import com.huawei.videocloud.logic.contract.MessageLogic;
import com.huawei.videocloud.ui.App;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoResponse;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Register to gcm
 *
 */
public final class GcmRegistration {
	/**Push tag*/
    private final static String TAG = "GcmRegistration";

    private static GcmRegistration instance = null;

    /**
     * Guards checkAndRegister so repeated calls do not start a second looper; only
     * resetHasRegistered clears it.
     */
    private boolean hasRegistered = false;
    private String gcmProjectId;

    /**
     * The 120-second retry timer. It is replaced on each start and cancelled when a submit
     * succeeds.
     */
    private Timer timer = null;

    /**
     * True while a submission is outstanding or done. It is set under this object's lock and
     * cleared by pushHandler on failure.
     */
    private boolean hasReported = false;

    private GcmRegistration() {}

    public static synchronized GcmRegistration getInstance(){
        if(instance == null){
            instance = new GcmRegistration();
        }
        return instance;
    }

    public synchronized boolean checkAndRegister(final Activity activity) {

        // An empty or missing project id disables push registration and leaves hasRegistered
        // untouched, so a later call can still register.
        gcmProjectId = (String) ConfigCenterWrapper.getInstance().get("cfg_top_gcm_project_id");

        DebugLog.info(TAG, "Device registering, project id=" + gcmProjectId);

        if (TextUtils.isEmpty(gcmProjectId)){
            return false;
        }

        DebugLog.info(TAG, "checkAndRegister hasRegistered=" + hasRegistered);
        if(hasRegistered)
            return false;
        hasRegistered = true;

        startRegisterLooper(activity);
        return true;

    }

    public void resetHasRegistered() {
    	hasRegistered = false;
    }

    // Start registering looper
    private void startRegisterLooper(final Activity activity) {
        stopRegisterLooper();

        DebugLog.debug(TAG, "startRegisterLooper ....");

        timer = new Timer();
        // The first run is immediate, then one every 120,000 ms on the Timer's own thread until
        // stopRegisterLooper cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startRegisterAndReport(activity);
            }
        }, 0, 1000 * 120);
    }

    // Stop registering looper
    private void stopRegisterLooper() {
        if (timer != null) {
        	DebugLog.debug(TAG, "stopRegisterLooper ....");
            timer.cancel();
            timer = null;
        }
    }

    // Start registering from gcm and then report to the server
    private void startRegisterAndReport(final Activity activity) {
        String regid = getRegistrationId(activity);
        DebugLog.info(TAG, "getRegistrationId:" + regid);
        // An empty id means none is stored, the app version changed, or the stored id expired, so
        // a fresh one is requested.
        if (regid.length() == 0) {

        	registerGcmBackground(activity);
        } else {
            reportToCateWayBackground(activity, regid);
        }
    }

    // Start registering from gcm in a background task
    private void registerGcmBackground(final Activity activity) {
        // use a background task to do the following work
        new AsyncLoadTask<String>(activity) {

            @Override
            public String call() throws IOException {
                // Stays empty if register throws. The exception is only logged, so onSuccess sees
                // an empty id and skips reporting, leaving the next tick to retry.
                String registrationId = "";
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                try {
                    registrationId = gcm.register(gcmProjectId);

                    Log.e(TAG, "GCM registering, registration id=" + registrationId);
                    // Stored only after a successful register, together with the current app
                    // version and a new expiry.
                    setRegistrationId(activity, registrationId);
                } catch (Exception ex) {
                    Logger.e(TAG, ex.toString());
                } 

                return registrationId;
            }

            @Override
            protected void onSuccess(String registrationId) {
                if (registrationId != null && !registrationId.equals("")) {
                    Log.e(TAG, "GCM registered, onSuccess" + registrationId);
                    reportToCateWayBackground(activity, registrationId);
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                DebugLog.printException(e);
            }
        }.execute();
    }

    // Report device info to the server, only once until a failure is reported back
    private synchronized void reportToCateWayBackground(Activity activity, final String registrationId) {
        // Later ticks return here while a submission is pending or after success; the failure
        // reply resets the flag.
        if (hasReported) {
            Logger.d(TAG, "device info has reported, return.");
        } else {
            hasReported = true;
            submitDeviceInfo(registrationId);
        }
    }

    //  Submit device info, will send a submit-device-info request to CateWay, async request and response
    public int submitDeviceInfo(String registrationId) {

        /*
        * to report registration id
        */
        MessageLogic messageLogic = (MessageLogic)LogicCenter.getInstance2().getInstance(MessageLogic.class);
        // The result arrives later as a message to pushHandler, which is registered with
        // HandlerManager right after the request is made.
        messageLogic.handle(registrationId);
        
        // register to retrieve result of submited device info
        HandlerManager.getInstance().register(pushHandler);
        return 0;
    }

    // Create a handler for message return
    Handler pushHandler = new Handler(App.getContext().getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            switch (what) {
                // submit device info succeeded
                case 70000001:
                    // On a success reply, a null payload is ignored; otherwise the Timer stops and
                    // the handler leaves HandlerManager, ending the retry loop.
                    ResultData rData = (ResultData)msg.obj;
                    if (null == rData) {
                        break;
                    }

                    stopRegisterLooper();
                    HandlerManager.getInstance().unRegister(this);

                    Logger.i(TAG, "submit device info success!" + ",retcode: " + ((SubmitDeviceInfoResponse)rData.getData()).getRetcode() + " ,retmsg: " +
                            ((SubmitDeviceInfoResponse)rData.getData()).getRetmsg());
                    break;
                // submit device info failed
                case 60000001:
                	// On a failure reply, clearing hasReported under the same lock that
                	// reportToCateWayBackground holds lets the next Timer tick submit again.
                	synchronized (GcmRegistration.this) {
                	    hasReported = false;
                	}
                    Logger.i(TAG, "submit device info failed!");
                    break;
            }
        }
    };

    private String getRegistrationId(final Activity activity) {
        final SharedPreferences prefs = getGCMPreferences(activity);
        String registrationId = prefs.getString(GcmConstant.PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            DebugLog.warn(TAG, "Registration not found in Preference.");
            return "";
        }

        // check if app was updated; if so, it must clear the registration
        // ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(GcmConstant.PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // A missing stored version reads as Integer.MIN_VALUE, which never equals a real version
        // code, so an id saved without a version is not reused.
        int currentVersion = getAppVersion(activity);
        if (registeredVersion != currentVersion || isRegistrationExpired(activity)) {

            DebugLog.warn(TAG, "App version changed or registration expired or profile changed.");

            return "";
        }
        return registrationId;
    }

    private void setRegistrationId(final Activity activity, String registrationId) {
        final SharedPreferences prefs = getGCMPreferences(activity);
        int appVersion = getAppVersion(activity);
        DebugLog.info(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(GcmConstant.PROPERTY_REG_ID, registrationId);
        editor.putInt(GcmConstant.PROPERTY_APP_VERSION, appVersion);

        // Add expiration time to reregister every 7 days
        long expirationTime = NtpTimeService.queryNtpTime() + GcmConstant.REGISTRATION_EXPIRY_TIME_MS;

        // Expiry is NTP time plus 604,800,000 ms, so the id is refreshed seven days after it was
        // saved.
        DebugLog.info(TAG, "Setting registration expiry time to " + new Timestamp(expirationTime));
        editor.putLong(GcmConstant.PROPERTY_ON_SERVER_EXPIRATION_TIME, expirationTime);

        // commit writes synchronously, so the values are stored before call returns the id.
        editor.commit();
    }

    private SharedPreferences getGCMPreferences(final Activity activity) {
        // A single private preferences file, named after this class, holds the id, version and
        // expiry.
        return activity.getSharedPreferences(GcmRegistration.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    private int getAppVersion(final Activity activity) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.printException(e);
            // Returns 0 when the package lookup fails, so a stored id is then kept only if it was
            // also saved under version 0.
            return 0;
        }
    }

    private boolean isRegistrationExpired(final Activity activity) {
        final SharedPreferences prefs = getGCMPreferences(activity);
        // checks if the information is not stale
        long expirationTime = prefs.getLong(GcmConstant.PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
        // A missing expiry reads as -1, so any positive NTP time marks it expired and forces a new
        // registration.
        return NtpTimeService.queryNtpTime() > expirationTime;
    }

}
