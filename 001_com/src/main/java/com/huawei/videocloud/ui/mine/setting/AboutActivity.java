/*
 * Shows the about screen with the app version and asks the video SDK service whether a newer
 * client is published. onCreate wires the views and then sends a version request. The success
 * callback stores the download URL, upgrade flag and version code in fields. On the UI thread it
 * then compares the returned code with the installed versionCode, showing the new-version marker
 * and setting upgradeAvailable. Tapping the version row opens UpgradeActivityDialog only once that
 * flag is set, passing along the stored fields. A failed request, or a code that is missing or not
 * a number, leaves the marker hidden.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionRequest;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionResponse;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private View backLayout;
    private TextView titleText;
    private ImageView backIcon;
    private TextView currentVersionText;
    private String versionName;
    /**
     * The success callback reads it for the installed versionCode.
     */
    PackageInfo packageInfo;
    private LinearLayout versionLayout;
    TextView newVersionText;
    String downloadUrl;
    /**
     * Becomes true only when the server's code is greater than the installed one; onClick checks
     * it before opening the upgrade dialog.
     */
    boolean upgradeAvailable = false;
    /**
     * Defaults until a response arrives; postOnSuccess overwrites both, and onClick forwards them
     * unchanged.
     */
    String needUpgrade = "0";
    String newVersionCode = "-1";
    private IServiceVideoSDK videoSdkService;
    private View statusBarView;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.about_activity);
        PackageManager manager = this.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version shown on screen is the caller's "version" extra, which replaces the package
        // versionName read just above.
        versionName = getIntent().getStringExtra("version");
        versionLayout = (LinearLayout)findViewById(R.id.version_layout);
        currentVersionText = (TextView)findViewById(R.id.tv_current_version);
        newVersionText = (TextView)findViewById(R.id.new_version);
        backLayout = (View)findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);
        backLayout.setVisibility(View.VISIBLE);
        statusBarView = findViewById(R.id.system_status_bar);
        // 低于4.4的版本，需要自行完成setAutoMirrored方法的调用
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Drawable backgrouond = backIcon.getDrawable();
            if (backgrouond != null) {
                backgrouond.setAutoMirrored(true);
            }
        }
        currentVersionText.setText("" + versionName);
        titleText = (TextView) findViewById(R.id.common_title_center_tv);
        titleText.setText(getString(R.string.m_my_settings_about));
        titleText.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        
        // Looked up by name from the framework registry only if not already set.
        if (videoSdkService == null) {
            videoSdkService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        }

        GetDsmClientVersionRequest request = new GetDsmClientVersionRequest();
        request.setPackageName(getPackageName());
        // Both callbacks change views only inside runOnUiThread.
        videoSdkService.send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData pResultData) {
                final GetDsmClientVersionResponse response = (GetDsmClientVersionResponse)pResultData.getData();
                // Read before the null check below, on the thread that delivers the result.
                final int currentVersionCode = packageInfo.versionCode;
                // With no response the fields keep their defaults and the marker keeps its layout
                // visibility.
                if (response == null) {
                    Logger.d("AboutActivity", "getDsmClientVersionCallback, TopGetDsmClientVersionResponse is null");
                    return;
                }
                // Stored in fields so onClick can pass them to the upgrade dialog later.
                downloadUrl = response.getDownloadUrl();
                needUpgrade = response.getNeedUpgrade();
                newVersionCode = response.getVersionCode();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int newVersionCodeInt = -1;
                        try{
                            // A non-numeric code keeps -1, which can never exceed an installed
                            // code of 0 or more. Example: server "12" against installed 10 gives 2
                            // > 0 and shows the marker; "abc" hides it.
                            newVersionCodeInt = Integer.parseInt(response.versionCode);
                        }catch(NumberFormatException e){
                            Logger.d("AboutActivity", ", e: " + e);
                        }
                        
                        if (!TextUtils.isEmpty(response.versionCode) && newVersionCodeInt - currentVersionCode > 0) {
                            upgradeAvailable = true;
                            newVersionText.setVisibility(View.VISIBLE);
                        } else {
                            newVersionText.setVisibility(View.GONE);
                        }
                    }
                });
                
            }

            @Override
            protected void postOnFailed(ResultData pResultData) {
                // On failure upgradeAvailable stays false, so the version row does nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newVersionText.setVisibility(View.GONE);
                    }
                });
            }

        });
        

    }

    @Override
    protected void setTranslucentStatus(boolean isTranslucent) {
        super.setTranslucentStatus(isTranslucent);
        Logger.d("AboutActivity", "setTranslucentStatus");
        android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            layoutParams.width = ScreenUtils.getDisplayWidth();
            layoutParams.height = ScreenUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = ScreenUtils.getDisplayWidth();
            layoutParams.height = 0;
            statusBarView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onClick(final View pView) {
        switch (pView.getId()) {
            case R.id.common_back_layout:
                finish();
                break;
            // Without an available upgrade this click has no effect.
            case R.id.version_layout:
                // 检测升级
                if (upgradeAvailable) {
                    Intent intent = new Intent();
                    // Extras carry the server's raw strings under the keys the dialog reads.
                    intent.putExtra("intent_new_version_code", newVersionCode);
                    intent.putExtra("upgrade_download_url", downloadUrl);
                    intent.putExtra("need_upgrade", needUpgrade);
                    intent.setClass(this, UpgradeActivityDialog.class);
                    startActivity(intent);
                }
                break;
        }

    }

}
