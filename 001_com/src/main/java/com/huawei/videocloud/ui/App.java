/*
 * Application subclass that keeps itself in a static instance, returned by getContext, and holds
 * shared UI and playback state for other screens. This state includes the current channel, track
 * lists, bitrate, PIN session and upgrade flags. onCreate runs start-up in a fixed order: set the
 * instance, make the crash-report calls, register with EnvironmentEx, call super.onCreate, reset
 * login in SessionService, open DmpBase, reset a preference, schedule the network receiver two
 * seconds later, then initialise HandlerUtil and Adjust. The network receiver shows a rate-limited
 * toast when the app is in the foreground and past the splash screen, and the active Wi-Fi network
 * is neither connected nor connecting. Static helpers read the version name and foreground state
 * through PackageManager and ActivityManager.
 */
package com.huawei.videocloud.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.huawei.android.cmpak.R;
import com.huawei.dmpbase.DmpBase;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.elrotec.framework.plugable.Logger;
import com.tencent.bugly.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * app context
 */
@SuppressLint("NewApi")
public class App extends Application {

    private static final String TAG = "App";

    // 引导页是否已进入
    private boolean isEnterSplashScreen = true;

    // 是否跳到下一个节目
    private boolean isNextPlayBill = false;

    /**
     * Set to true in onCreate as soon as registration is scheduled, which is about two seconds
     * before the receiver is actually registered.
     */
    private boolean isRegister = false;

    // 是否直播
    private boolean isLiving;

    private boolean isOnAir;

    // 当前频道
    private Channel currentChannel;

    /**
     * Stays null until the delayed registerNetworkChangeReceiver runs.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    private static final String ACTION_UPDATEDB_TEXT = "com.huawei.himovie.updatetask_text";

    private boolean isReminding = false;

    private boolean isFromReminding = false;

    private List<Category> mCategorieList = new ArrayList<Category>();

    /**
     * Set in both the constructor and onCreate; getContext returns it, so static helpers depend on
     * an App already having been built.
     */
    private static App instance;

    private String pinSession;

    private boolean isShowUpGradeDialog;

    private boolean isForceUpgrade;

    private Map<String, String> tempMap = null;

    /**
     * Playback track state: the strings start empty and the two track lists start null until their
     * setters are called.
     */
    private String curAudioName = "";
    private List<String> curAudioTrackInfo;
    private List<String> curSubtitleTrackInfo;
    private int curBitrate = 0;
    private String curName = "";
    private String curSubtitleName = "";

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Matches by substring of the top task's activity class name, so "Main" matches
     * "com.x.MainActivity". Returns false when the task list is null or empty.
     */
    public boolean isTopActivity(String activtyName){
        ActivityManager am = (ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE);
        if(am.getRunningTasks(1) == null || am.getRunningTasks(1).isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo topActivity = am.getRunningTasks(1).get(0);
        String topName = topActivity.topActivity.getClassName();
        if(topName.contains(activtyName)){
            return true;
        }else{
            return false;
        }
    }

    public void setCurrentChannel(Channel cur) {
        this.currentChannel = cur;
    }

    /**
     * Sets the static instance as soon as the framework builds the object, before
     * attachBaseContext and onCreate run.
     */
    public App() {
        setContext(this);
    }

    public boolean isEnterSplashScreen() {
        return isEnterSplashScreen;
    }

    /**
     * The flag starts true, and while it is true NetworkChangeReceiver ignores every broadcast, so
     * it must be set to false to get network warnings.
     */
    public void setEnterSplashScreen(boolean enterSplashScreen) {
        this.isEnterSplashScreen = enterSplashScreen;
    }

    public boolean isLiving() {
        return isLiving;
    }

    public void setLiving(boolean living) {
        isLiving = living;
    }

    public String getCurAudioName() {
        return curAudioName;
    }

    public void setCurAudioName(String curAudioName) {
        this.curAudioName = curAudioName;
    }

    public String getCurSubtitleName() {
        return curSubtitleName;
    }

    public void setCurSubtitleName(String curSubtitleName) {
        this.curSubtitleName = curSubtitleName;
    }

    public List<String> getCurAudioTrackInfo() {
        return curAudioTrackInfo;
    }

    public void setCurAudioTrackInfo(List<String> curAudioTrackInfo) {
        this.curAudioTrackInfo = curAudioTrackInfo;
    }

    public List<String> getCurSubtitleTrackInfo() {
        return curSubtitleTrackInfo;
    }

    public void setCurSubtitleTrackInfo(List<String> curSubtitleTrackInfo) {
        this.curSubtitleTrackInfo = curSubtitleTrackInfo;
    }

    public int getCurBitrate() {
        return curBitrate;
    }

    public void setCurBitrate(int curBitrate) {
        this.curBitrate = curBitrate;
    }

    @Override
    public void onCreate() {
        // Sets the instance again before later steps such as initDmpPlayer and saveSPData call
        // getContext.
        setContext(this);
        // 初始化崩溃上报
        com.tencent.bugly.crashreport.a.a = this;
        d.a(com.tencent.bugly.b.a());
        d.a(this, "YOUR_BUGLY_APP_ID");
        Logger.d(TAG, "This is release version, need to init crash.");

        EnvironmentEx.registAppContext(this);

        super.onCreate();

        // 初始化SessionService，传入ApplicationContext
        SessionService.setAppContext(this);
        // 初始化sessionService
        SessionService.getInstance().getSession().setLoginSuccess(false);
        // Runs on every process start, so each new process begins with the login-success flag
        // false.
        SessionService.getInstance().commitSession();
        // 初始化player
        initDmpPlayer();

        StaticClass.saveSPData(getContext(), "isShowDialog", false);

        // 延时注册网络变化监听
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The Handler is created on the thread that runs onCreate, so this runs on that
                // thread about 2000 ms later; until then no connectivity broadcast reaches the
                // receiver.
                registerNetworkChangeReceiver();
            }
        }, 2000);
        isRegister = true;

        HandlerUtil.init();

        initAdjustSdk();
    }

    /**
     * Sets up Adjust in the sandbox environment with verbose logging, then registers lifecycle
     * callbacks so that Adjust gets resume and pause events for each activity.
     */
    private void initAdjustSdk()
    {
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "sandbox");
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Uses getContext, so the static instance must already be set; onCreate calls it once.
     */
    public void initDmpPlayer() {

        DmpBase.open(getContext(), 0, "/sdcard/Himovie/CBGLog");
        Logger.d(TAG,
                "DmpBase open, DmpLog.LOG_DEBUG, /sdcard/Himovie/CBGLog");
    }

    public static App getContext() {
        return instance;
    }

    private static void setContext(App context) {
        instance = context;
    }

    /**
     * Static, so it is shared across the process; it is set and read only through the two
     * accessors below.
     */
    private static long homeStartTime;

    public static void setHomeStartTime(long homeStartTime) {
        App.homeStartTime = homeStartTime;
    }

    public static long getHomeStartTime() {
        return homeStartTime;
    }

    /**
     * Returns the full class name of the top activity in the most recent task, or "" when the list
     * is null or empty. The local curName hides the field of the same name and does not change it.
     */
    public String getTopActivityName(){
        ActivityManager am = (ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE);
        if(am.getRunningTasks(1) != null && !am.getRunningTasks(1).isEmpty()) {
            ActivityManager.RunningTaskInfo topActivity = am.getRunningTasks(1).get(0);
            String curName = topActivity.topActivity.getClassName();
            return curName;
        }
        return "";
    }

    /**
     * 获取版本名称
     *
     * @return version name
     */
    public static String getVersionName() {
        // If NameNotFoundException is thrown, it is logged and pinfo stays null, so the caller
        // gets "" and never null.
        PackageInfo pinfo = null;
        try {
            pinfo = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.toString());
        }

        return pinfo != null ? pinfo.versionName : "";
    }

    /**
     * @return whether the app process is running in the foreground
     */
    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        String packageName = getContext().getPackageName();

        // Counts as foreground only when a process named exactly as the package has
        // IMPORTANCE_FOREGROUND; visible or service importance counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 网络切换监听
     */
    private void registerNetworkChangeReceiver() {

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered on the Application context, so it is not tied to any activity's lifecycle.
        registerReceiver(networkChangeReceiver, filter);

    }

    /**
     * An inner, non-static class so it can read App's isEnterSplashScreen flag.
     */
    final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the broadcast while the app is in the background, while the splash flag is
            // set, or when the intent is null.
            if (!isAppOnForeground() || intent == null
                    || isEnterSplashScreen) {
                return;
            }

            // 网络切换监听
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                ConnectivityManager manager = (ConnectivityManager) context
                        .getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                // Warns only when the active network is Wi-Fi and in a state such as DISCONNECTING
                // or DISCONNECTED. No active network at all (null) and mobile networks show
                // nothing.
                if (activeNetworkInfo != null
                        && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED
                        && activeNetworkInfo.getState() != NetworkInfo.State.CONNECTING) {
                    toastShow(R.string.m_network_error, context);
                }
            }
        }
    }

    /**
     * Uptime of the last toast shown. A start value of 0 lets the first call through once uptime
     * is over one second.
     */
    private static long lastNetChangeTime = 0;

    /**
     * Shows at most one toast per second. If the last toast was at 5000, a call at 5800 is dropped
     * (800 ≤ 1000), while a call at 6100 shows a toast and moves the mark to 6100. uptimeMillis
     * does not jump when the wall clock is changed.
     */
    private static void toastShow(int resId, Context context) {
        long time = SystemClock.uptimeMillis();
        if ((time - lastNetChangeTime) > 1000) {
            lastNetChangeTime = time;
            ToastUtil.showLongToast(resId);
        }
    }

    public boolean isNextPlayBill() {
        return isNextPlayBill;
    }

    public void setNextPlayBill(boolean nextPlayBill) {
        this.isNextPlayBill = nextPlayBill;
    }

    public String getPinSession() {
        return pinSession;
    }

    public void setPinSession(String pinSession) {
        this.pinSession = pinSession;
    }

    public boolean isShowUpGradeDialog() {
        return isShowUpGradeDialog;
    }

    public void setShowUpGradeDialog(boolean showUpGradeDialog) {
        isShowUpGradeDialog = showUpGradeDialog;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    public boolean getUserExperienceEnable() {
       // Only the value 1 counts as enabled; a missing setting gives the default -1 and so returns
       // false.
       boolean enable = Settings.Secure.getInt(getContentResolver(), "user_experience_involved", -1) == 1 ? true: false;
       Logger.d(TAG,"enable = " + enable);
       return enable ;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * @param base context
     */
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after the base context is attached and before onCreate, so classes
        // in secondary dex files can load before any start-up code uses them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean isForceUpgrade() {
        return isForceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        isForceUpgrade = forceUpgrade;
    }

    /**
     * A static nested class that holds no reference to App; only resume and pause are passed to
     * Adjust, and the other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {
            Adjust.onResume();

        }

        @Override
        public final void onActivityPaused(Activity activity) {
            Adjust.onPause();

        }

        @Override
        public final void onActivityStopped(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {

        }
    }

}
