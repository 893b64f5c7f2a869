/*
 * Runs an in-app self-update as a background service: it checks for a newer build, shows its
 * change log, downloads the package with progress in a dialog and a notification, then installs it
 * once the file's MD5 and signing certificates match. Control moves from onStartCommand through
 * startUpdate to the version-check, change-log and download callback classes. Download progress
 * and completion reach the views through uiHandler's message codes. Receivers registered in
 * onCreate and removed in onDestroy react to home and recent-apps presses, connectivity changes
 * and app actions that reopen, install or abort the update. The forceRemind value switches the
 * dialogs and network-loss handling into a mode the user cannot simply dismiss. Check-stage
 * failures (no newer version, failed check, failed change-log fetch, denied permission) store
 * hasUpdate as true, broadcast the cancel action and stop the service.
 */
package com.huawei.android.cmpak.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.android.selfupdate.info.AppDownloadInfo;
import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.main.HwSelfUpdate;
import com.huawei.android.selfupdate.permission.PermissionRequestHandler;
import com.huawei.android.selfupdate.pojo.UpdateDetailItem;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.thread.AppDownloadHandler;
import com.huawei.android.selfupdate.thread.AppPullChangeLogHandler;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.android.selfupdate.util.MD5Calculator;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.FileSizeUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.dialog.LoadingDialog;
import com.huawei.videocloud.util.dialog.UpdateDialog;
import com.huawei.videocloud.util.handler.HandlerUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Started service that owns the update dialogs and the download notification; as a
 * View.OnClickListener it handles the cancel and confirm buttons of the download dialog.
 */
public class UpgradeService extends Service implements View.OnClickListener
{
    /**
     * Message codes for uiHandler: SHOW_DIALOG builds the download dialog and starts the download,
     * DOWNLOAD_PROGRESS refreshes progress and DOWNLOAD_END finishes and installs.
     * DOWNLOAD_PROGRESS is 1, the same number used as the notification id, so
     * cancel(DOWNLOAD_PROGRESS) removes the notification posted with notify(1, ...).
     */
    private static final int DOWNLOAD_END = 2;

    private static final int DOWNLOAD_PROGRESS = 1;
    private static final int SHOW_DIALOG = 0;
    private final String TAG = "UpgradeService";

    /**
     * Loading indicator shown during the version check and change-log fetch, only when the start
     * intent asked for it; each outcome of those steps dismisses it if it is showing.
     */
    private LoadingDialog progressDialog;
    /**
     * Change-log dialog built in onCreate with uiHandler passed in; ChangeLogHandler fills it with
     * the feature text, apkSize and forceRemind before showing it.
     */
    private UpdateDialog changeLogDialog;

    private Context context;

    /**
     * Gates the connectivity branch of closeDialogReceiver: cleared by the cancel button and the
     * exit_app action, set again when the download dialog is built and when the download ends.
     */
    private boolean updateEnabled = true;

    private Button cancelButton;
    private Button sureButton;
    private final String checkActionUrl = "http://query.update-server.example/himovie/v2/CheckEx.action";
    private final String reportActionUrl = "http://query.update-server.example/himovie/v2/UpdateReport.action";

    /**
     * Taken from the session's CustomConfig in startUpdate and handed to HwSelfUpdateUtility; a
     * null checkUrl stops the service before any check runs.
     */
    private String checkUrl;

    private String reportUrl;

    private TextView percentageView;
    private TextView movieNameView;
    private ProgressBar progressBar;
    private TextView speedView;
    /**
     * Download-progress dialog; it stays null until uiHandler handles SHOW_DIALOG, and the
     * receivers use that null to tell whether the download stage has been reached.
     */
    AlertDialog updateDialog = null;

    NotificationManager notificationManager;
    /**
     * Single download notification posted under id 1; its RemoteViews are changed in place and the
     * notification is re-posted after each change.
     */
    private Notification notification;

    /**
     * Views inside updateDialog, looked up while handling SHOW_DIALOG; updateLinear and
     * updateLayout are swapped when the network drops during a forced update.
     */
    private LinearLayout updateLine;
    private LinearLayout updateLinear;
    private RelativeLayout updateLayout;

    private Button exitButton;
    private Button networkCancelButton;

    private FrameLayout exitFrame;

    /**
     * Set by doDownloadSuccess; both must be non-null before an install is attempted, and
     * storePath is also saved under the app key when the download ends.
     */
    private String storePath = null;

    private String appMD5 = null;

    /**
     * Package size from the version check, passed to the change-log dialog.
     */
    private double apkSize;

    private String versionName = "";

    /**
     * Version code reported by the finished download, passed to startReportAppUpdateLog.
     */
    private String newVerCodeString = null;

    /**
     * Cleared by the cancel button so a later my_show_updateProgress_dialog broadcast cannot
     * reopen the download dialog.
     */
    private Boolean dialogWillShow = Boolean.valueOf(true);

    /**
     * Byte count and timestamp of the last progress message sent; they drive the speed figure and
     * are reset to zero after a successful download so a later run starts its own timing.
     */
    private double oldpercent = 0;

    private long oldtime = 0;

    /**
     * Set true on every start command that carries an intent; one of three flags that must all
     * hold for the show broadcast to reopen the dialog.
     */
    private boolean dialogNeedShowed = false;

    private boolean hasDeskTop = false;

    /**
     * Copied from the version check; the value 1 marks a forced update, which replaces the normal
     * buttons with an exit button, keeps keys from dismissing the dialog and kills the process
     * when the user exits.
     */
    int forceRemind = 0;

    private boolean network = true;

    /**
     * Listens for system-dialog closes and connectivity changes. Pressing home saves which dialog
     * was open so my_update_need_show can restore it; pressing recent apps only dismisses the
     * dialogs.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver()
    {
        public final void onReceive(Context cxt, Intent it)
        {
            if ((null != it) && (null != it.getAction()))
            {
                String action = it.getAction();
                Logger.i(TAG, action);
                if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
                {

                    String reason = it.getStringExtra("reason");
                    Logger.i(TAG, reason);
                    // Example: home pressed while the download dialog is open saves isUpdateShow
                    // true and isUpdateDatailShow false, so a later my_update_need_show skips the
                    // change log and reopens only the download dialog.
                    if (TextUtils.equals(reason, homeKey))
                    {
                        if (changeLogDialog != null
                                && changeLogDialog.isShowing())
                        {
                            changeLogDialog.dismiss();
                            StaticClass.saveSPData(context, "isUpdateShow",
                                    false);
                        }

                        if (updateDialog != null && updateDialog.isShowing())
                        {
                            updateDialog.dismiss();
                            StaticClass.saveSPData(context, "isUpdateShow",
                                    true);
                            StaticClass.saveSPData(context,
                                    "isUpdateDatailShow", false);
                        }
                    }
                    else if (TextUtils.equals(reason, recentApps))
                    {
                        // Recent apps dismisses both dialogs without touching the saved show
                        // flags.
                        if (changeLogDialog != null
                                && changeLogDialog.isShowing())
                        {
                            changeLogDialog.dismiss();
                        }
                        if (updateDialog != null && updateDialog.isShowing())
                        {
                            updateDialog.dismiss();
                        }
                    }
                }
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    // Network changes are ignored once the update has been cancelled or exited,
                    // which keeps this branch from re-posting the notification after it was
                    // cleared.
                    if (updateEnabled)
                    {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetInfo = connectivityManager
                                .getActiveNetworkInfo();
                        // An available active network only sets the network flag; this branch does
                        // not resume the download itself.
                        if (activeNetInfo != null && activeNetInfo.isAvailable())
                        {
                            network = true;
                        }
                        else
                        {
                            // Forced update: the notification switches to its network-error view
                            // and the dialog swaps its progress area for the network-error layout,
                            // whose button cancels the download, stops the service and kills the
                            // process.
                            if (forceRemind == 1)
                            {
                                StaticClass.saveSPData(context, "", false);
                                notification.contentView.setViewVisibility(
                                        R.id.err_net_notify, View.VISIBLE);
                                notification.contentView.setViewVisibility(
                                        R.id.notity_update, View.GONE);
                                notificationManager.notify(1, notification);
                                // updateLinear, updateLayout and networkCancelButton are assigned
                                // only while SHOW_DIALOG builds updateDialog, hence the null check
                                // before touching them.
                                if (updateDialog != null)
                                {
                                updateLinear.setVisibility(View.GONE);
                                updateLayout.setVisibility(View.VISIBLE);

                                networkCancelButton
                                        .setOnClickListener(new View.OnClickListener()
                                        {

                                            @Override
                                            public void onClick(View v)
                                            {
                                                notificationManager
                                                        .cancelAll();
                                                selfUpdater.cancelDownloadApp();
                                                uiHandler
                                                        .removeMessages(DOWNLOAD_PROGRESS);
                                                notificationManager
                                                        .cancel(DOWNLOAD_PROGRESS);
                                                stopSelf();
                                                android.os.Process
                                                        .killProcess(android.os.Process
                                                                .myPid());
                                            }
                                        });
                                }

                            }
                            else
                            {
                                // Non-forced update: the notification shows the paused text and a
                                // speed of 0KB/s, and the dialog is left as it is.
                                StaticClass.saveSPData(context, "", false);
                                notification.contentView.setTextViewText(
                                        R.id.content_down, getResources()
                                                .getString(
                                                        R.string.m_download_paused));
                                notification.contentView.setTextViewText(
                                        R.id.content_speed, "0KB/s");
                                notificationManager.notify(1, notification);
                            }
                            network = false;
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles app actions: the show action reopens the download dialog, exit_app aborts the
     * download, the install action repeats the verification and install, and my_update_need_show
     * restores a forced update's dialogs.
     */
    private BroadcastReceiver updateProgressReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context cxt, Intent intent)
        {
            if ((null != intent) && (null != intent.getAction()))
            {
                String action = intent.getAction();
                Logger.i(TAG, action);
                if (action.equals("my_show_updateProgress_dialog"))
                {

                    if (null != updateDialog && !updateDialog.isShowing())
                    {
                        // All three must hold: the download stage reached (updateNeedShow, set by
                        // SHOW_DIALOG and progress, cleared at DOWNLOAD_END), not cancelled
                        // (dialogWillShow) and started from an intent (dialogNeedShowed).
                        if (updateNeedShow && dialogWillShow
                                && dialogNeedShowed)
                        {
                            updateDialog.show();
                        }
                        else
                        {
                            updateDialog.dismiss();
                        }
                    }
                }
                if (intent.getAction().equals("exit_app"))
                {
                    // cancelAll removes the download notification and clearing updateEnabled stops
                    // connectivity changes from posting it again; the service itself keeps
                    // running.
                    notificationManager.cancelAll();
                    updateEnabled = false;
                    selfUpdater.cancelDownloadApp();
                }
                if (action.equals("my_install_updateProgress_dialog"))
                {
                    // The update log is reported before the file is checked, so the report goes
                    // out even when verification then fails.
                    new HwSelfUpdate().startReportAppUpdateLog(
                            context, 3, newVerCodeString, "",
                            context.getPackageName());

                    // Same gate as DOWNLOAD_END: the file at storePath must exist, its MD5 must
                    // equal the one the download reported, and its signing certificates must match
                    // the installed app's; only then is the installer started.
                    if (storePath != null && appMD5 != null)
                    {
                        if (!new File(storePath).exists())
                        {
                            Logger.d(TAG,
                                    "file under appStorePath is not exist!");
                        }
                        else
                        {
                            Logger.d(TAG, "file under appStorePath exist!");
                            String newmd5 = MD5Calculator
                                    .calculateMD5(storePath);
                            if (appMD5.equals(newmd5)
                                    && matchesInstalledSignature(storePath))
                            {
                                Logger.d(TAG, "verify newmd5 success  "
                                        + newmd5);
                                new HwSelfUpdate().startInstallApk(context,
                                        storePath, context.getPackageName());
                                Logger.i(TAG, "verify newmd5 success  ");
                                // For a forced update the kill_update_doalog broadcast is sent and
                                // every notification cleared once the installer has been started.
                                if(forceRemind==1){
                                    Intent finishForceUpdateDialog = new Intent("kill_update_doalog");
                                    BroadcastManagerUtil.sendBroadcast(context, finishForceUpdateDialog);
                                    notificationManager.cancelAll();
                                }
                            }
                            else
                            {
                                Logger.d(TAG, "verify newmd5 failed  "
                                        + newmd5);
                            }
                        }
                    }
                    else
                    {
                        Logger.d(TAG, "appStorePath == null || appMD5 ==null");
                    }
                }

                if (action.equals("my_update_need_show")){
                    if (1 == forceRemind)
                    {
                        // The change log returns only if the download has not begun (updateDialog
                        // still null) and isUpdateShow is false; pressing home during the change
                        // log saves false, so it comes back. Missing keys read as false.
                        if (!(Boolean) StaticClass.getSPData(context,
                                "isUpdateShow", false))
                        {
                            if (changeLogDialog != null
                                    && updateDialog == null)
                            {
                                Logger.i(TAG, "SHOW");
                                changeLogDialog.show();
                            }
                        }
                        // The download dialog returns unless isUpdateDatailShow was saved true.
                        if (!(Boolean) StaticClass.getSPData(context,
                                "isUpdateDatailShow", false))
                        {
                            if (updateDialog != null)
                            {
                                updateDialog.show();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Dismisses whichever of the two dialogs is showing when the upfatedialog action arrives;
     * unlike the home-key path it saves no show flags.
     */
    private BroadcastReceiver upgradeDialogReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context cxt, Intent it)
        {
            if ((null != it) && (null != it.getAction()))
            {
                String action = it.getAction();
                if (action != null
                        && action.equals("com.huawei.himovie.upfatedialog"))
                {
                    if (updateDialog != null && updateDialog.isShowing())
                    {
                        updateDialog.dismiss();
                    }
                    if (changeLogDialog != null && changeLogDialog.isShowing())
                    {
                        changeLogDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Values of the reason extra that ACTION_CLOSE_SYSTEM_DIALOGS carries for the recent-apps and
     * home keys.
     */
    private static final String recentApps = "recentapps";

    private static final String homeKey = "homekey";

    /**
     * True from SHOW_DIALOG until DOWNLOAD_END; required for the show broadcast to reopen the
     * download dialog.
     */
    private boolean updateNeedShow = false;

    /**
     * Last whole-number percentage shown in the dialog, -1 before any progress arrives.
     */
    private int percent = -1;

    /**
     * Creates the dialogs and notification first, then registers the receivers; the receivers
     * dereference notification and notificationManager directly, so both must exist before
     * registration.
     */
    public void onCreate()
    {
        super.onCreate();
        this.context = App.getContext();
        this.progressDialog = new LoadingDialog(this.context);
        // The application context has no activity window, so the dialogs use the system-alert
        // window type to be shown from a service; this needs the overlay permission.
        this.progressDialog
                .getWindow()
                .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        changeLogDialog = new UpdateDialog(this.context, uiHandler);
        changeLogDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A bare Notification with a custom RemoteViews layout; its contentIntent is filled in by
        // onStartCommand and replaced at DOWNLOAD_END.
        notification = new Notification();
        notification.icon = R.drawable.info_ic_download;
        notification.tickerText = "";
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.notificaiton);

        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Close-system-dialogs and connectivity are system broadcasts, so this receiver is
        // registered on the service's Context, while the app actions go through
        // BroadcastManagerUtil.
        registerReceiver(closeDialogReceiver, closeFilter);

        IntentFilter updateProgressFilter = new IntentFilter();
        updateProgressFilter.addAction("my_show_updateProgress_dialog");
        updateProgressFilter.addAction("my_install_updateProgress_dialog");
        updateProgressFilter.addAction("my_update_need_show");
        updateProgressFilter.addAction("exit_app");
        BroadcastManagerUtil.registerReceiver(this, updateProgressReceiver,
                updateProgressFilter);

        IntentFilter updatEntertFilter = new IntentFilter();
        updatEntertFilter.addAction("com.huawei.himovie.upfatedialog");
        // Registered against the application context, and onDestroy unregisters it through that
        // same context.
        BroadcastManagerUtil.registerReceiver(context, upgradeDialogReceiver,
                updatEntertFilter);
    }

    /**
     * Each start with an intent sets dialogNeedShowed, points the notification's tap at a
     * broadcast with gotoSetting true and starts a fresh check; needDialogShow decides only
     * whether the loading dialog appears. A sticky restart with a null intent starts nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.i(TAG, "onStartCommand");

        if (null != intent)
        {
            Boolean isVersionCheckNeeded = intent.getBooleanExtra(
                    "needDialogShow", false);
            this.dialogNeedShowed = true;
            final Intent gotoHomeIntent2 = new Intent("update_dialog_notification_go_to_main");
            gotoHomeIntent2.setPackage(context.getPackageName());
            gotoHomeIntent2.putExtra("gotoSetting", true);
            notification.contentIntent = PendingIntent.getBroadcast(this, 0,
                    gotoHomeIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
            startUpdate(isVersionCheckNeeded);
        }
        return Service.START_STICKY;
    }

    /**
     * Reads the upgrade addresses from the session's CustomConfig; a missing config or check
     * address stores hasUpdate true and stops. Otherwise it sets the addresses and either starts
     * the version check or requests permission, with PermissionHandler starting the same check
     * once granted.
     */
    private void startUpdate(boolean dialogShow)
    {
        Logger.i(TAG, "start");

        CustomConfig config = SessionService.getInstance().getSession()
                .getCustomConfig();
        if (config == null)
        {
            Logger.i(TAG,
                    "Upgrade Server Address is not found in Login Response. config == null");
            Preferences.putBoolean("hasUpdate", true);
            stopSelf();
            return;
        }
        checkUrl = config.getUpgradeCheckUrl();
        reportUrl = config.getUpgradeReportUrl();
        if (checkUrl != null)
        {
            Logger.i(TAG, "checkUrl = " + checkUrl);
        }

        if (checkUrl == null)
        {
            Logger.i(TAG,
                    "Upgrade Server Address is not found in Login Response. checkUrl == null");
            Preferences.putBoolean("hasUpdate", true);
            stopSelf();
            return;
        }

        if (dialogShow)
        {
            progressDialog.show();
        }

        // The report address is set even when null; only checkUrl is required to go on.
        HwSelfUpdateUtility.setCheckUrl(checkUrl);
        HwSelfUpdateUtility.setReportUrl(reportUrl);
        CheckVersionHandler checkNewVerHandler = new CheckVersionHandler();
        HwSelfUpdate hwUpdater = new HwSelfUpdate();
        if (hwUpdater.hasPermission(context))
            hwUpdater.startCheckNewVersion(context.getPackageName(), context,
                    checkNewVerHandler);
        else
        {
            PermissionHandler mPermissionRequestHandler = new PermissionHandler();
            hwUpdater.requestPermission(context, mPermissionRequestHandler);
        }
    }

    /**
     * Returns the installed versionCode, or 1 when the package lookup throws
     * NameNotFoundException; handleCheckSuccess compares the server's code against it.
     */
    private int getVersionCode()
    {
        String packageName = context.getPackageName();
        int vcode = 1;
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 16384);
            Logger.i(TAG, packageInfo.versionCode + "");
            vcode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e1)
        {
            Logger.e(TAG, e1.toString());
        }
        return vcode;

    }

    /**
     * True only when the archive parses, names this same package, and its set of signing
     * certificates equals the installed app's set. Comparing HashSets ignores order, so
     * certificates listed differently still match; any failed lookup or missing signatures gives
     * false.
     */
    private boolean matchesInstalledSignature(String apkPath)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName))
        {
            Logger.d(TAG, "apk package or signatures do not match");
            return false;
        }
        try
        {
            PackageInfo installedInfo = pm.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null)
            {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Start-only service: binding returns no interface.
     */
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Unregisters the three receivers added in onCreate, each through the same route it was
     * registered with; any running download is not cancelled here.
     */
    @Override
    public void onDestroy()
    {
        unregisterReceiver(closeDialogReceiver);
        BroadcastManagerUtil.unregisterReceiver(this, updateProgressReceiver);
        BroadcastManagerUtil
                .unregisterReceiver(context, upgradeDialogReceiver);
        Logger.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * update_cancle abandons the update: stores hasUpdate false, broadcasts the cancel action,
     * stops the download and queued progress, removes the notification, clears updateEnabled and
     * dialogWillShow so neither connectivity nor the show broadcast revives it, then stops.
     * update_sure only hides the dialog while the download keeps running.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.update_cancle:
                Preferences.putBoolean("hasUpdate", false);
                Intent cancelUpgradeIntent = new Intent(
                        "com.huawei.checkversion.cancel");
                BroadcastManagerUtil.sendBroadcast(
                        UpgradeService.this.context, cancelUpgradeIntent);

                updateDialog.dismiss();
                selfUpdater.cancelDownloadApp();
                uiHandler.removeMessages(DOWNLOAD_PROGRESS);
                notificationManager.cancel(DOWNLOAD_PROGRESS);
                StaticClass.saveSPData(context, "", false);
                updateEnabled = false;
                dialogWillShow = false;
                stopSelf();
                break;
            case R.id.update_sure:
                updateDialog.dismiss();
                break;
            default:
                Logger.d(TAG, "do nothing!");
        }
    }

    /**
     * Receives SHOW_DIALOG, DOWNLOAD_PROGRESS and DOWNLOAD_END; progress handling relies on views
     * found while handling SHOW_DIALOG, which holds because the download that produces progress is
     * started there.
     */
    @SuppressLint("HandlerLeak")
    ViewHandler uiHandler = new ViewHandler()
    {
        public final void handleMessage(Message message)
        {
            switch (message.what)
            {
                case SHOW_DIALOG:
                    updateDialog = new AlertDialog.Builder(context,
                            R.style.updateDialogCustom).create();
                    updateDialog.getWindow().setType(
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    // The layout is attached only after show(), and every findViewById below
                    // depends on that layout being set.
                    updateDialog.show();
                    Window window = updateDialog.getWindow();
                    window.setWindowAnimations(R.style.dialogWindowAnim);
                    WindowManager.LayoutParams params = window.getAttributes();
                    DisplayMetrics dm = context.getResources()
                            .getDisplayMetrics();
                    updateDialog.getWindow().setContentView(
                            R.layout.update_mydialog);
                    params.x = 0;
                    params.y = dm.widthPixels;
                    updateDialog.onWindowAttributesChanged(params);
                    WindowManager.LayoutParams para = updateDialog.getWindow()
                            .getAttributes();
                    para.width = WindowManager.LayoutParams.MATCH_PARENT;
                    updateDialog.getWindow().setAttributes(para);
                    updateDialog.setCanceledOnTouchOutside(false);
                    // Neither touches outside nor the back key cancel the dialog by default; its
                    // buttons and the key listener below close it.
                    updateDialog.setCancelable(false);
                    percentageView = (TextView) updateDialog.getWindow()
                            .findViewById(R.id.download_progress_percentage);
                    exitFrame = (FrameLayout) updateDialog.getWindow()
                            .findViewById(R.id.update_exit_frame);
                    updateLine = (LinearLayout) updateDialog.getWindow()
                            .findViewById(R.id.update_line);
                    exitButton = (Button) updateDialog.getWindow()
                            .findViewById(R.id.update_exit_btn);
                    speedView = (TextView) updateDialog.getWindow()
                            .findViewById(R.id.speed_obj);
                    movieNameView = (TextView) updateDialog.getWindow()
                            .findViewById(R.id.movie_name);
                    progressBar = (ProgressBar) updateDialog.getWindow()
                            .findViewById(R.id.content_view_progress);
                    updateLinear = (LinearLayout) updateDialog.getWindow()
                            .findViewById(R.id.update_linear);
                    updateLayout = (RelativeLayout) updateDialog.getWindow()
                            .findViewById(R.id.update_layout);
                    networkCancelButton = (Button) updateDialog.getWindow()
                            .findViewById(R.id.network_btn_cannel);
                    cancelButton = (Button) updateDialog
                            .findViewById(R.id.update_cancle);
                    sureButton = (Button) updateDialog
                            .findViewById(R.id.update_sure);
                    // A forced update hides the cancel and confirm row and shows an exit button
                    // that stops the download and kills the process instead of returning to the
                    // app.
                    if (forceRemind == 1)
                    {
                        updateLine.setVisibility(View.GONE);
                        exitFrame.setVisibility(View.VISIBLE);
                        exitButton.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                selfUpdater.cancelDownloadApp();
                                uiHandler.removeMessages(DOWNLOAD_PROGRESS);
                                notificationManager.cancel(DOWNLOAD_PROGRESS);
                                stopSelf();
                                android.os.Process
                                        .killProcess(android.os.Process
                                                .myPid());
                            }
                        });
                    }
                    sureButton.setOnClickListener(UpgradeService.this);
                    cancelButton.setOnClickListener(UpgradeService.this);
                    // The download starts as soon as the dialog is built; its progress returns
                    // through DownloadProgressHandler.
                    DownloadProgressHandler downloadProgressHandler = new DownloadProgressHandler();
                    selfUpdater.startDownloadApp(context,
                            downloadProgressHandler);

                    // Resets the notification to 0KB/s and an empty bar before posting it for this
                    // download.
                    notification.contentView.setTextViewText(R.id.content_speed,
                            "0KB/s");
                    notification.contentView.setProgressBar(
                            R.id.content_view_progress, 100, 0, false);
                    notificationManager.notify(1, notification);
                    updateEnabled = true;

                    // any key closes the dialog unless the update is forced
                    updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                    {
                        @Override
                        public boolean onKey(DialogInterface dialog,
                                int keyCode, KeyEvent event)
                        {
                            if (forceRemind != 1)
                            {
                                updateDialog.dismiss();
                            }
                            // Returning false leaves the key to normal dialog handling after the
                            // dismiss decision.
                            return false;
                        }
                    });
                    updateNeedShow = true;
                    break;
                // arg1 is bytes done and arg2 the total. Example: arg1 5,000,000 and arg2
                // 20,000,000 give 0.25 × 100 = 25, shown as 25%, with both sizes formatted beside
                // it and the bar's maximum set to the byte total.
                case DOWNLOAD_PROGRESS:
                    updateNeedShow = true;
                    percent = (int) (((float) message.arg1 / message.arg2) * 100);
                    percentageView.setText(percent + "%");
                    movieNameView
                            .setText(FileSizeUtil.formatSize(message.arg1));
                    speedView.setText("/" + FileSizeUtil.formatSize(message.arg2));

                    progressBar.setMax(message.arg2);
                    progressBar.setProgress(message.arg1);

                    // obj carries the formatted speed, which doInDownloadProgress always attaches;
                    // it is shown with /s appended and the status text changes to downloading.
                    if (message.obj != null)
                    {
                        notification.contentView.setTextViewText(
                                R.id.content_speed, message.obj + "/s");
                        notification.contentView.setTextViewText(
                                R.id.content_down, getResources().getString(
                                        R.string.m_download_downloading));
                    }
                    notification.contentView.setProgressBar(
                            R.id.content_view_progress,
                            100,
                            (int) (((float) message.arg1 / message.arg2) * 100),
                            false);
                    notificationManager.notify(1, notification);
                    break;
                // Fills the notification bar to 100, clears updateNeedShow so the show broadcast
                // no longer reopens the dialog, reports the log, then installs only after the MD5
                // and signature checks. The file path is saved under app and the notification's
                // tap changes to gotoSetting false before the service stops.
                case DOWNLOAD_END:
                    Logger.i(TAG, "DOWNLOAD_END");
                    updateDialog.dismiss();
                    notification.contentView.setTextViewText(R.id.content_speed,
                            "");
                    notification.contentView.setProgressBar(
                            R.id.content_view_progress, 100, 100, false);
                    notificationManager.notify(1, notification);
                    updateEnabled = true;
                    HandlerUtil.handleMessage(3000,
                            new HandlerUtil.HandlerCallBack()
                            {
                                @Override
                                public void handleMessage(Object[] objs)
                                {
                                    StaticClass.saveSPData(context, "", false);
                                }
                            }, new Object[0]);
                    updateNeedShow = false;
                    new HwSelfUpdate().startReportAppUpdateLog(
                            context, 3, newVerCodeString, "",
                            context.getPackageName());

                    if (storePath != null && appMD5 != null)
                    {
                        if (!new File(storePath).exists())
                        {
                            Logger.d(TAG,
                                    "file under appStorePath is not exist!");
                        }
                        else
                        {
                            Logger.d(TAG, "file under appStorePath exist!");
                            String newmd5 = MD5Calculator
                                    .calculateMD5(storePath);
                            if (appMD5.equals(newmd5)
                                    && matchesInstalledSignature(storePath))
                            {
                                Logger.d(TAG, "verify newmd5 success  "
                                        + newmd5);
                                new HwSelfUpdate().startInstallApk(context,
                                        storePath, context.getPackageName());
                                Logger.i(TAG, "verify newmd5 success  ");
                                if(forceRemind == 1){
                                    Intent finishForceUpdateDialog = new Intent("kill_update_doalog");
                                    BroadcastManagerUtil.sendBroadcast(context, finishForceUpdateDialog);
                                    notificationManager.cancelAll();
                                }
                            }
                            else
                            {
                                Logger.d(TAG, "verify newmd5 failed  "
                                        + newmd5);
                            }
                        }
                    }
                    else
                    {
                        Logger.d(TAG, "appStorePath == null || appMD5 ==null");
                    }

                    final Intent gotoHomeIntent1 = new Intent("update_dialog_notification_go_to_main");
                    gotoHomeIntent1.setPackage(context.getPackageName());
                    gotoHomeIntent1.putExtra("gotoSetting", false);
                    StaticClass.saveSPData(context, "app", storePath);
                    notification.contentIntent = PendingIntent.getBroadcast(
                            App.getContext(), 0, gotoHomeIntent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Stopping runs onDestroy, which unregisters the receivers, so later install
                    // or show broadcasts no longer reach this instance.
                    stopSelf();
                    break;
            }

        }
    };

    /**
     * Shared instance for starting and cancelling the download; the check, change-log, report and
     * install calls each use a fresh HwSelfUpdate.
     */
    HwSelfUpdate selfUpdater = new HwSelfUpdate();

    /**
     * Version-check callbacks: a newer version leads to the change-log fetch, anything else ends
     * the service.
     */
    public final class CheckVersionHandler extends AppCheckNewVersionHandler
    {

        @Override
        public void handleCheckSuccess(AppNewVersionInfo newVersionInfo)
        {
            Logger.i(TAG, "handleCheckSuccess");
            apkSize = newVersionInfo.BYTESIZE;
            versionName = String.valueOf(newVersionInfo.VERSION_NAME);
            // apkSize, versionName and forceRemind are stored before validity is judged, so they
            // are set even when no update follows.
            forceRemind = newVersionInfo.FORCEREMIND;
            boolean isNewVersionValid = false;
            // Valid only when the server code parses and exceeds the installed one. Example:
            // server 120 against installed 115 gives 5, valid; 115 against 115 gives 0, not valid;
            // a code parsed to -1 is rejected outright.
            if (newVersionInfo.VERSION_CODE != null)
            {
                int verCode = MathUtils.parseInt(newVersionInfo.VERSION_CODE,
                        -1);
                isNewVersionValid = verCode != -1
                        && verCode - getVersionCode() > 0;
            }
            if (!isNewVersionValid)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                Preferences.putBoolean("hasUpdate", true);
                Intent cancelUpgradeIntent = new Intent(
                        "com.huawei.checkversion.cancel");
                BroadcastManagerUtil.sendBroadcast(
                        UpgradeService.this.context, cancelUpgradeIntent);
                stopSelf();
                return;
            }
            else
            {
                Logger.d(TAG, newVersionInfo.BYTESIZE + "");
                Logger.d(TAG, newVersionInfo.VERSION_NAME + "");
                // A real update stores hasUpdate false and fetches the change log before anything
                // is shown.
                Preferences.putBoolean("hasUpdate", false);
                ChangeLogHandler changeLogHandler = new ChangeLogHandler();
                new HwSelfUpdate().startPullChangeLog(context,
                        changeLogHandler);
            }
        }

        /**
         * A failed check takes the same exit as no newer version: dismiss loading, store hasUpdate
         * true, broadcast cancel, stop.
         */
        @Override
        public void handleCheckFailed(int errorCode)
        {
            Logger.d(TAG, "fail code = " + errorCode);
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            Preferences.putBoolean("hasUpdate", true);
            Intent cancelUpgradeIntent = new Intent("com.huawei.checkversion.cancel");
            BroadcastManagerUtil.sendBroadcast(UpgradeService.this.context,
                    cancelUpgradeIntent);
            stopSelf();
            return;
        }
    }

    /**
     * Change-log callbacks: success fills and shows the change-log dialog, failure ends the
     * service.
     */
    public final class ChangeLogHandler extends AppPullChangeLogHandler
    {
        @Override
        public void pullChangeLogSuccess(List<UpdateDetailItem> updateDetails)
        {
            Logger.d(TAG, "pull changelog success");
            String feature = "";
            if (updateDetails != null)
            {
                // The text is each item's title, a newline and its content, joined in list order;
                // a null list still opens the dialog with no item text.
                for (int i = 0; i < updateDetails.size(); i++)
                {
                    feature += updateDetails.get(i).getTitle();
                    feature += "\n";
                    feature += updateDetails.get(i).getContent();
                    Logger.d(TAG, "updatDetails.get(i).getTitle()="
                            + updateDetails.get(i).getTitle()
                            + ";updatDetails.get(i).getContent()="
                            + updateDetails.get(i).getContent());
                }
            }
            else
            {
                Logger.d(TAG, "feature is null");
            }
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // A BadTokenException from showing the system-alert window is logged and swallowed,
            // leaving the service running with no dialog shown.
            try
            {
                if (null != changeLogDialog)
                {
                    changeLogDialog.setValues(feature, apkSize, forceRemind);
                    changeLogDialog.show();
                }
            }
            catch (WindowManager.BadTokenException e)
            {
                Logger.e(TAG, e.toString());
            }
        }

        /**
         * A failed change-log fetch ends the update the same way as a failed check.
         */
        @Override
        public void pullChangeLogFailed()
        {
            Logger.d(TAG, "pull changelog failed");
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            Preferences.putBoolean("hasUpdate", true);
            Intent cancelUpgradeIntent = new Intent("com.huawei.checkversion.cancel");
            BroadcastManagerUtil.sendBroadcast(UpgradeService.this.context,
                    cancelUpgradeIntent);

            stopSelf();
        }

    }

    /**
     * Permission callbacks from requestPermission: a grant starts the same version check
     * startUpdate would have started, a refusal takes the usual failure exit.
     */
    private final class PermissionHandler extends PermissionRequestHandler
    {

        @Override
        public void doPermissionGranted()
        {
            Logger.d(TAG, "MPermissionRequestHandler doPermissionGranted");
            HwSelfUpdate hwUpdater = new HwSelfUpdate();
            CheckVersionHandler checkNewVerHandler = new CheckVersionHandler();
            hwUpdater.startCheckNewVersion(context.getPackageName(), context,
                    checkNewVerHandler);
        }

        @Override
        public void doPermissionNotGranted()
        {
            Logger.d(TAG,
                    "MPermissionRequestHandler doPermissionNotGranted");
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            Preferences.putBoolean("hasUpdate", true);
            Intent cancelUpgradeIntent = new Intent("com.huawei.checkversion.cancel");
            BroadcastManagerUtil.sendBroadcast(UpgradeService.this.context,
                    cancelUpgradeIntent);
            stopSelf();
        }

    }

    /**
     * Download callbacks: progress is throttled into DOWNLOAD_PROGRESS messages, success posts
     * DOWNLOAD_END, failure shuts the download down.
     */
    public final class DownloadProgressHandler extends AppDownloadHandler
    {
        public void doInDownloadProgress(AppDownloadInfo proInfo)
        {

            Message downloadMsg = new Message();

            downloadMsg.what = DOWNLOAD_PROGRESS;
            downloadMsg.arg1 = (int) proInfo.CURRENTPROGRESS;
            downloadMsg.arg2 = (int) proInfo.TOTALSIZE;

            // The first callback only records the start time and sends nothing; after that a
            // message goes out only once more than 1000 ms have passed, and callbacks in between
            // are dropped, not queued.
            if (oldtime == 0)
            {
                oldtime = System.currentTimeMillis();
            }
            else
            {
                double speed;
                // report progress and speed at most once per second
                if (System.currentTimeMillis() - oldtime > 1000)
                {
                    // Speed is bytes gained since the last message over the elapsed seconds.
                    // Example: 3,000,000 now, 1,000,000 before and 2000 ms elapsed give 2,000,000
                    // / 2.0 = 1,000,000 bytes per second before formatting; no gain gives 0.
                    if (proInfo.CURRENTPROGRESS > 0
                            && proInfo.CURRENTPROGRESS - oldpercent > 0)
                    {
                        speed = (proInfo.CURRENTPROGRESS - oldpercent)
                                / ((System.currentTimeMillis() - oldtime) / 1000.0);
                    }
                    else
                    {
                        speed = 0.0;
                    }
                    downloadMsg.obj = FileSizeUtil.formatSize(speed);

                    oldtime = System.currentTimeMillis();
                    oldpercent = proInfo.CURRENTPROGRESS;

                    uiHandler.sendMessage(downloadMsg);
                }
            }
        }

        /**
         * Removing queued DOWNLOAD_PROGRESS messages keeps a late update from touching the
         * dismissed dialog; the notification is removed and the service stops without changing
         * hasUpdate.
         */
        @Override
        public void doDownloadFailed(int errorCode)
        {
            updateDialog.dismiss();
            uiHandler.removeMessages(DOWNLOAD_PROGRESS);
            notificationManager.cancel(DOWNLOAD_PROGRESS);
            stopSelf();
        }

        /**
         * Stores path, MD5 and version code before posting DOWNLOAD_END, which reads them, and
         * resets the speed tracking for any later download.
         */
        @Override
        public void doDownloadSuccess(AppDownloadInfo downInfo)
        {
            Logger.d(TAG, "ApkDownloadHandler doDownloadSuccess");
            storePath = downInfo.STORAGEPATH;
            appMD5 = downInfo.MD5;
            newVerCodeString = downInfo.VERSION_CODE;
            Message downloadMsg = new Message();
            downloadMsg.what = DOWNLOAD_END;
            oldtime = 0;
            oldpercent = 0;
            uiHandler.sendMessage(downloadMsg);
        }
    }
}
