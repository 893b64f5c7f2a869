/*
 * Launch screen that reads an optional deep link and then either skips the splash or starts the
 * framework. onCreate fills pageType, inputId and inputType through handleOutPullId, then reads
 * the "show_contentview" config value. When that value is set, it opens the VOD detail for
 * inputId, if there is one, and finishes. When it is empty, it shows the splash layout, requests
 * any missing permissions and calls initFramework, which passes the three deep-link fields to
 * PluginLoader.load, so they must be filled before it runs.
 */
package com.huawei.videocloud.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.component.permission.PermissionUtils;
import com.huawei.videocloud.framework.component.startup.BootStartUp;
import com.huawei.videocloud.framework.loader.PluginLoader;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

@SuppressLint("HandlerLeak")
public class SplashScreenActivity extends BaseActivity {

    String pageType = "";
    String inputId = "";
    String inputType = "";

    /**
     * Answers false to the base-class hook; the framework is started here in initFramework, and
     * only once permissions are settled.
     */
    @Override protected boolean needFrameworkInit() {
        return false;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brings an existing task to the front finishes at once, so none of the
        // splash work below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            handleOutPullId();
            Logger.d("SplashScreenActivity",
                    "mPageType:" + pageType + ", mInputId:" + inputId + ", mInputType:" + inputType);

            String showContentView = (String) ConfigCenterWrapper.getInstance().get("show_contentview");
            Logger.d("SplashScreenActivity", "showContentView:" + showContentView);
            // A non-empty config value is taken to mean the app is already launched. Any deep link
            // goes straight to the VOD detail screen, and the fields are cleared before finishing.
            if (!StringUtil.isEmpty(showContentView)) {
                Logger.d("SplashScreenActivity", "showContentView is not empty, launched, finish self.");

                if (!TextUtils.isEmpty(inputId)) {
                    // The Vod carries only the parsed id, vod type 0 and type "VIDEO_VOD", and the
                    // detail screen is opened with source "web".
                    Vod vod = new Vod();
                    vod.setVodType(0);
                    vod.setId(inputId);
                    vod.setType("VIDEO_VOD");
                    VodUtil.getInstance().goToVodDetail(SplashScreenActivity.this, vod, 0, "web", "", "");
                } else {
                    Logger.d("SplashScreenActivity", "mInputId is empty, directly return.");
                }

                pageType = "";
                inputId = "";
                inputType = "";
                finish();
            } else {

                getWindow().setFormat(PixelFormat.RGBA_8888);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
                App.setHomeStartTime(System.currentTimeMillis());
                Logger.d("SplashScreenActivity",
                        "App Start Time:" + System.currentTimeMillis());
                this.setContentView(R.layout.splashscreen);
                findViewById(R.id.login_top_logo).setVisibility(View.VISIBLE);

                // The result of checkPermission is treated as the permissions still to request.
                // When it is empty, initFramework runs at once. Otherwise it runs only if the
                // request is agreed to, and a refusal finishes the screen without starting the
                // framework.
                String[] permissions = PermissionUtils.checkPermission(
                        new String[] { Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS });
                if (!ArrayUtils.isEmpty(permissions)) {
                    PermissionUtils.requestPermissionAsync(permissions, 0,
                            new PermissionUtils.PermissonListener() {

                                @Override public void onRequested(boolean isAgree) {
                                    Logger.i("SplashScreenActivity", "requestPermission success : " + isAgree);
                                    if (isAgree){
                                        Logger.i("SplashScreenActivity", "User agree permission!");
                                        initFramework();
                                    }else{
                                        Logger.i("SplashScreenActivity", "User did not grant permission!");
                                        finish();
                                    }
                                }
                            });
                } else {
                    initFramework();
                }
            }
        }

    }

    // Reads a deep link of the form videocloud://mvideocloud/vod/<id> from the launch intent.
    private void handleOutPullId() {
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }
        String outPullId = data.toString();
        Logger.d("SplashScreenActivity", "outPullId :" + outPullId);
        if (TextUtils.isEmpty(outPullId)) {
            Logger.d("SplashScreenActivity", "handleOutPullId input id is empty, return.");
            return;
        }
        if (!outPullId.startsWith("videocloud://mvideocloud/")) {
            Logger.d("SplashScreenActivity", "outPullId is not start with videocloud://mvideocloud");
            return;
        }
        String pullInfo = outPullId.substring("videocloud://mvideocloud/".length());
        if (TextUtils.isEmpty(pullInfo)) {
            Logger.d("SplashScreenActivity", "pullInfo is empty, return.");
            return;
        }
        String[] pullInfos = pullInfo.split("/");
        if (pullInfos.length != 2) {
            Logger.d("SplashScreenActivity", "pullInfos length is not 2, return:" + pullInfos.toString());
            return;
        }
        String type = pullInfos[0];
        if (type.equals("vod")) {
            pageType = "from_web";
            inputId = pullInfos[1];
            inputType = type;
            Logger.d("SplashScreenActivity", "mPageType:" + pageType + ", inputId:" + inputId);
        } else {
            Logger.d("SplashScreenActivity", "type is not vod:" + type);
        }
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        // noNeedPush is set before super.onResume so it is already in place when the base class's
        // onResume runs.
        noNeedPush = true;
        super.onResume();
        // The app-wide splash flag is set on every resume and cleared only in onDestroy, so it
        // stays true while this screen is paused.
        App.getContext().setEnterSplashScreen(true);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        App.getContext().setEnterSplashScreen(false);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    final void initFramework() {
        Framework.getInstance().init(this.getApplicationContext(), new Framework.OnInitListener() {

            @Override public void onInit(boolean isSuccess) {
                if (isSuccess) {

                    // The logger is configured first, so the boot steps that follow log at level 3
                    // both to the console and to files under videocloud/loggers on external
                    // storage.
                    Logger.setBaseDir(Environment.getExternalStorageDirectory().getPath() + "/videocloud/loggers/");
                    Logger.setLogLevel(3);
                    Logger.setWriteConsole(true);

                    Logger.enable(true);


                    // Boot startup, boot-service registration and the class intercept all run
                    // before PluginLoader.load, which receives the deep-link fields filled in
                    // onCreate.
                    BootStartUp bootStartUp = new BootStartUp();
                    bootStartUp.startUp();

                    PluginLoader.getInstance().registerBootService("boot.IServiceBoot");
                    Framework.getInstance().interceptClass(
                            "com.huawei.odin.plugable.player.view.core.base.subview.VideoSettingView");
                    Logger.d("SplashScreenActivity",
                            "PluginLoader load, mPageType:" + pageType + ", mInputId:" + inputId
                                    + ", mInputType:" + inputType);
                    PluginLoader.getInstance().load(SplashScreenActivity.this, inputId, inputType,
                            pageType);

                } else {
                    // On failure only an error is logged; the splash stays open and nothing is
                    // loaded.
                    Logger.e("SplashScreenActivity", "odin init error!");
                }
            }
        });
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After every configuration change the window is set back to full screen, with sticky
        // immersive mode and a hidden navigation bar.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override public void finish() {
        // Every finish, including the ones from onCreate and the permission callback, first calls
        // setDismissUpdateDialog(false).
        setDismissUpdateDialog(false);
        super.finish();
    }

}
