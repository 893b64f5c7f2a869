/*
 * Checks for a newer client version each time the service is started. When the framework is
 * initialized, it finds the video SDK service once and caches it, then sends a
 * GetDsmClientVersionRequest carrying this package name. The callback compares the returned
 * version code with the installed one, and a higher code that comes with a download URL opens
 * UpgradeActivityDialog. Every callback path ends with stopSelf, and an uninitialized framework
 * ends the whole process.
 */
package com.huawei.android.cmpak.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.mine.setting.UpgradeActivityDialog;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionRequest;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionResponse;

public class UpgradeServiceNew1 extends Service {

	/**
	 * Defaults to "0" and is overwritten from the response only when the dialog is launched.
	 */
	private String needUpgrade = "0";
	private Context context;
	private IServiceVideoSDK videoSdkService;
	private String downloadUrl;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Application context used for the dialog intent and the version lookup; it is set here,
		// so getCurrentVersionCode needs onCreate to have run.
		context = App.getContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("UpgradeService", "onStartCommand "+android.os.Process.myPid()+" Thread: "+android.os.Process.myTid()+" name "+Thread.currentThread().getName());

        if (Framework.getInstance().isInitialized()){

            if (videoSdkService == null){
                Object videoServiceOject = Framework.getInstance().findService("videosdk.IServiceVideoSDK");
                if (videoServiceOject == null) {
                    Logger.e("UpgradeService", "videoServiceOject is null.");
                    // Without the SDK service no request can be sent, so the service stops at
                    // once.
                    stopSelf();
                    return START_NOT_STICKY;
                }else {
                    videoSdkService = (IServiceVideoSDK) videoServiceOject;
                }
            }

            GetDsmClientVersionRequest request = new GetDsmClientVersionRequest();
            request.setPackageName(getPackageName());
            videoSdkService.send(request, new CallbackBridge() {
                @Override
                protected void postOnSuccess(ResultData resultData) {
                    GetDsmClientVersionResponse response = (GetDsmClientVersionResponse)resultData.getData();

                    // Only a response whose result code is "0" is examined; anything else,
                    // including a null response, just stops the service.
                    if (null != response && response.getResult() != null && ("0".equals(response.getResult().code))) {
                        String newversionCode = response.versionCode;
                        // parseInt falls back to -1, so a missing or non-numeric versionCode stops
                        // here, and a literal "-1" is treated the same way.
                        if(newversionCode==null||MathUtils.parseInt(newversionCode, -1)==-1){
                            stopSelf();
                            return;
                        }
                        int currenVersionCode = getCurrentVersionCode();
                        int newCode = MathUtils.parseInt(newversionCode,-1);
                        // For example, a server code of 120 against an installed 118 gives 2, so
                        // the dialog may open; an equal or lower code gives no dialog.
                        int result = newCode - currenVersionCode;
                        if (result > 0) {
                            // An empty download URL skips the dialog even when the server version
                            // is higher.
                            if (!TextUtils.isEmpty(response.downloadUrl)) {
                                downloadUrl = response.downloadUrl;
                                needUpgrade = response.needUpgrade;

                                Intent intent = new Intent(context, UpgradeActivityDialog.class);
                                intent.putExtra("intent_new_version_code", newversionCode);
                                intent.putExtra("upgrade_download_url", downloadUrl);
                                intent.putExtra("need_upgrade", needUpgrade);
                                // This flag is required because the activity is started from a
                                // Service rather than an Activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }

                        stopSelf();
                    }else {
                        stopSelf();
                    }
                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                    stopSelf();
                }
            });
        }else{
            Logger.d("UpgradeService","Framework.getInstance().isInitialized() is false, return.");
            // Terminates the whole process, not just this service.
            System.exit(0);
        }

		return START_NOT_STICKY;
	}

    private int getCurrentVersionCode() {
        // Returns 1 when the package lookup fails, so any server code above 1 then counts as
        // newer.
        int code = 1;
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_CONFIGURATIONS);
            code = packageInfo.versionCode;
            Logger.i("UpgradeService", "getCurrentVersionCode" + code);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("UpgradeService", e.toString());
        }
        return code;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
