/*
 * A settings screen that lets the user change or set a password, pick a language, open the about
 * and agreement pages, and log out. onCreate decides which rows are visible from config-center
 * values and the login state, then registers an event-bus subscriber. Every row's click goes to
 * onClick, which applies a fast-click guard and routes by view id. Logout is confirmed in a dialog
 * whose OK button calls LoginTool.logOut. When the bus later delivers "event_logout_success", the
 * subscriber clears the session and closes the screen; onDestroy unregisters it.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

public class MySettingNewActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout modifyPwdLayout;

    
    private RelativeLayout languageLayout;

    private RelativeLayout aboutLayout;
    
    private RelativeLayout agreementLayout;
    
    private TextView currentLanguageView;
    
    private TextView titleView;

    private TextView modifyPwdView;
    
    private Button logoutButton;

    /**
     * Filled by the package lookup at the end of onCreate; stays null if that lookup throws.
     */
    private PackageInfo packageInfo;

    /**
     * Sent to AboutActivity as the "version" extra; null if the package lookup failed.
     */
    private String versionName;
    
    /**
     * Entries of cfg_top_language_range split on ';'; stays null when that config value is null or
     * empty.
     */
    private String []languageRange;

    /**
     * Starts true so the first click is never blocked; set false on the first click and never set
     * back in this class.
     */
    private boolean clickEnabled = true;
    
    /**
     * True only when the language range has at least two entries; onClick checks it before opening
     * LanguageActivity.
     */
    private boolean canSwitchLanguage = false;

    private View statusBarView;

    private View backLayout;

    private ImageView backIcon;

    /**
     * Built when the field is initialised but receives nothing until register() is called at the
     * end of onCreate.
     */
    private Subscriber subscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
        @Override
        public void handlerMessage(EventMessage eventMessage) {
            // Only the logout-success event is handled, and any other type is ignored. It hides
            // the logout button, clears the session login flag and user id, and empties subscribed
            // products through the framework service lookup. It then sends the local
            // "user_logout_success" broadcast and closes this screen.
            if ("event_logout_success".equals(eventMessage.getType())) {
                logoutButton.setVisibility(View.GONE);
                SessionService.getInstance().getSession().setLoginSuccess(false);
                SessionService.getInstance().getSession().setUserIdValue("");
                ((IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe")).clearSubscribedProduct();
                Intent logoutIntent = new Intent("user_logout_success");
                BroadcastManagerUtil.sendBroadcast(MySettingNewActivity.this, logoutIntent);
                MySettingNewActivity.this.finish();
            }
        }
    });

    /**
     * Created on the first logout click and reused after that; its content view and button
     * listeners are set again on each click.
     */
    AlertDialog logoutDialog;

    Button cancelButton;

    Button okButton;

    TextView messageView;

    TextView messageContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // precedes setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with removeActivityFromList in onDestroy.
        addActivityToList(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting_new);
        modifyPwdLayout = (RelativeLayout) findViewById(R.id.setting_modify_pwd);
        languageLayout = (RelativeLayout) findViewById(R.id.setting_language);
        aboutLayout = (RelativeLayout) findViewById(R.id.setting_about);
        agreementLayout = (RelativeLayout)findViewById(R.id.setting_agreement);
        currentLanguageView = (TextView)findViewById(R.id.setting_cur_language);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        modifyPwdView = (TextView)findViewById(R.id.modify_pwd_view);
        titleView.setText(getString(R.string.m_settings_title));
        titleView.setVisibility(View.VISIBLE);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        String agreeInfo = (String)ConfigCenterWrapper.getInstance().get("cfg_agreement_url");
        // The agreement row needs both the feature switch and a non-empty cfg_agreement_url;
        // otherwise it is removed from the layout.
        if(StaticClass.isAgreeOpen() && !TextUtils.isEmpty(agreeInfo) ) {
            agreementLayout.setVisibility(View.VISIBLE);
        }else {
            agreementLayout.setVisibility(View.GONE);
        }
        ImageView languageArrowIcon = (ImageView)findViewById(R.id.language_arrow_icon);
        ImageView aboutArrowIcon = (ImageView)findViewById(R.id.about_arrow_icon);
        ImageView agreeArrowIcon = (ImageView)findViewById(R.id.agreement_arrow_icon);
        statusBarView = findViewById(R.id.system_status_bar);
        backLayout = findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);

        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // setAutoMirrored exists from API 19 (KitKat), so arrows flip for right-to-left locales
        // only there. Each null check covers an ImageView that has no drawable.
        if (Build.VERSION.SDK_INT >= 19 ) {
            Drawable backDrawable = backIcon.getDrawable();
            Drawable languageDrawable = languageArrowIcon.getDrawable();
            Drawable aboutDrawable = aboutArrowIcon.getDrawable();
            Drawable agreeDrawable = agreeArrowIcon.getDrawable();
            if(backDrawable != null){
                backDrawable.setAutoMirrored(true);
            }
            if(languageDrawable != null){
                languageDrawable.setAutoMirrored(true);
            }
            if(aboutDrawable != null){
                aboutDrawable.setAutoMirrored(true);
            }
            if(agreeDrawable != null){
                agreeDrawable.setAutoMirrored(true);
            }
        }

        
        // Example: "en;fr" splits into 2 entries and the row is shown, while "en" gives 1 and the
        // row is hidden. "en;" also gives 1, because String.split drops trailing empty strings.
        String rangeData = (String)ConfigCenterWrapper.getInstance().get("cfg_top_language_range");
        if(rangeData == null || rangeData.length() == 0){
            Logger.d("MySettingNewActivity", "Current language rang is just one or empty !");
            languageLayout.setVisibility(View.GONE);
            canSwitchLanguage = false;
        }else{
            languageRange = rangeData.split(";");
            if(languageRange.length <= 1){
                Logger.d("MySettingNewActivity", "Current language rang is just one or empty !");
                languageLayout.setVisibility(View.GONE);
                canSwitchLanguage = false;
            }else{
                languageLayout.setVisibility(View.VISIBLE);
                canSwitchLanguage = true;
            }
        }
        
            // Hidden by default and shown only when the user is logged in.
            logoutButton.setVisibility(View.GONE);
            if (LoginTool.getInstance().checkLogin()) {
                logoutButton.setVisibility(View.VISIBLE);
            }
            
            String pwdEnableConfig = (String)ConfigCenterWrapper.getInstance().get("cfg_top_passwd_login_enable");
            // Logged-in users see the password row only when cfg_top_passwd_login_enable is
            // exactly "1"; otherwise the row keeps its layout visibility. If no password is set
            // yet, the label changes to the set-password text.
            if(LoginTool.getInstance().checkLogin() && "1".equals(pwdEnableConfig)){
                modifyPwdLayout.setVisibility(View.VISIBLE);
            }
            if (!LoginConfig.getInstance().isSetPassword()){
                modifyPwdView.setText(getResources()
                    .getString(R.string.m_my_settings_setpasswd));
            }
        modifyPwdLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        
        // Maps the configured language code to its display label; a null or unrecognised code
        // falls back to the English label.
        String currentLanguage = (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        if("en".equals(currentLanguage)){
            currentLanguageView.setText(getString(R.string.m_language_en));
        }else if("fr".equals(currentLanguage)){
            currentLanguageView.setText(getString(R.string.m_language_fr));
        }else if("ar".equals(currentLanguage)){
            currentLanguageView.setText(getString(R.string.m_language_ar));
        }else if("id".equals(currentLanguage)) {
            currentLanguageView.setText(getString(R.string.m_language_id));
        }else if("ur".equals(currentLanguage)){
            currentLanguageView.setText(getString(R.string.m_language_ur));
        }else if("sw".equals(currentLanguage)){
            currentLanguageView.setText(getString(R.string.m_language_sw));
        }else{
            currentLanguageView.setText(getString(R.string.m_language_en));
        }
        subscriber.register();

        // If the package cannot be found, the exception is only printed and packageInfo and
        // versionName stay null.
        PackageManager manager = this.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        if(Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.KITKAT) {
            statusParams.width = ScreenUtils.getDisplayWidth();
            statusParams.height = ScreenUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(statusParams);
        } else if(android.os.Build.VERSION.SDK_INT< android.os.Build.VERSION_CODES.KITKAT) {
            statusParams.width = ScreenUtils.getDisplayWidth();
            statusParams.height = 0;
            statusBarView.setLayoutParams(statusParams);
        }
    }

    @Override
    public void onClick(View v) {
        // only the first click skips the fast-click guard
        if(!clickEnabled && StaticClass.isFastClick()){
            Logger.d("MySettingNewActivity", "Fast click !");
            return;
        }
        
        // Cleared before the switch, so every later click, including the back button, must pass
        // StaticClass.isFastClick.
        clickEnabled = false;
        Intent intent;
        switch (v.getId()) {
            case R.id.setting_modify_pwd: {
                // Passes whether a password already exists so LoginTool can open the matching set
                // or modify flow.
                LoginTool.getInstance().startModifyPwdActivity(this, LoginConfig.getInstance().isSetPassword());
                break;
            }
            case R.id.setting_language:{
                if(canSwitchLanguage){
                    intent = new Intent(MySettingNewActivity.this, LanguageActivity.class);
                    startActivity(intent);
                }else{
                    Logger.d("MySettingNewActivity", "Can not switch language !");
                }
                break;
            }
            case R.id.setting_about:{
                intent = new Intent(MySettingNewActivity.this, AboutActivity.class);
                intent.putExtra("version", versionName);
                startActivity(intent);
                break;
            }
            case R.id.setting_agreement:{
                intent = new Intent(MySettingNewActivity.this, AgreementActivity.class);
                // Opens the agreement page with isSetting 0 and an empty "url" extra.
                intent.putExtra("isSetting", 0);
                intent.putExtra("url", "");
                startActivity(intent);
                break;
            }
            case R.id.logout_btn:{
                // show() runs before setContentView so the custom layout replaces the window's
                // default content. Views are then looked up on the dialog's window, and new
                // listeners replace those from any earlier click.
                if (logoutDialog == null) {
                    logoutDialog = new AlertDialog.Builder(MySettingNewActivity.this).create();
                }
                logoutDialog.show();
                logoutDialog.setContentView(R.layout.dialog_history_delete_all);
                logoutDialog.setCanceledOnTouchOutside(false);
                logoutDialog.setCancelable(false);
                messageView = (TextView) logoutDialog.getWindow().findViewById(R.id.message);
                messageView.setText(getResources().getString(R.string.d_my_settings_islogout));
                messageContentView = (TextView) logoutDialog.getWindow().findViewById(R.id.message_content);
                messageContentView.setVisibility(View.GONE);
                cancelButton = (Button) logoutDialog.getWindow().findViewById(R.id.delete_btn_cancle);
                okButton = (Button) logoutDialog.getWindow().findViewById(R.id.delete_btn_ok);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.dismiss();
                    }
                });
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then starts logout; this screen does not close here but
                        // waits for the subscriber to see the success event.
                        logoutDialog.dismiss();
                        LoginTool.getInstance().logOut();
                    }
                });
                break;
            }
            case R.id.common_back_layout:{
                this.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        removeActivityFromList(this);
        // Unregistering stops the bus from calling finish and touching views on an activity that
        // has been destroyed.
        if (subscriber != null) {
            subscriber.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        Logger.d("MySettingNewActivity", "onActivityResult | requestCode = "+requestCode+" , resultCode = "+resultCode);
        // Branches on resultCode, not requestCode. A result of 10 records that a password now
        // exists and switches the label to the modify-password text; every other result is
        // ignored.
        switch (resultCode){
            case 10:{
                LoginConfig.getInstance().setPassword(true);
                modifyPwdView.setText(getResources().getString(R.string.m_my_settings_modifypasswd));
                break;
            }
        }
    }
}
