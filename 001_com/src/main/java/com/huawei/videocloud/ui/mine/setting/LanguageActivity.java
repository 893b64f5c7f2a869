/*
 * Lets the user choose the app language from a centrally configured set. onCreate shows only the
 * rows whose codes appear in the semicolon-separated "cfg_top_language_range" value, then marks
 * the row that matches "cfg_app_system_lang". A tap calls changeLanguage. It stores the new code,
 * asks the user-manager service to update the profile and, in both callbacks, clears the HTTP and
 * content caches. It then finishes every activity in ActivityStack and starts PhoneMainActivity
 * with "is_from_switch_language" set. Picking the language already in effect does nothing.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.ActivityStack;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    private View backLayout;
    private TextView titleText;
    private ImageView backIcon;
    private View statusBarView;
    private LinearLayout selectEnglishLayout;
    private LinearLayout selectFrLayout;
    private LinearLayout selectArLayout;
    private LinearLayout selectInLayout;
    private LinearLayout selectUrLayout;
    private LinearLayout selectSwLayout;
    private ImageView englishState;
    private ImageView frenchState;
    private ImageView arabicState;
    private ImageView indonesianState;
    private ImageView urduState;
    private ImageView swahiliState;
    TextView englishText;
    TextView frenchText;
    TextView arabicText;
    TextView indonesianText;
    TextView urduText;
    TextView swahiliText;

    private View englishView;
    private View frenchView;
    private View arabicView;
    private View urduView;
    private View indonesianView;
    private View swahiliView;

    /**
     * Codes parsed from the range config; it stays empty when the config is missing, which hides
     * every row below.
     */
    private List<String> languageRange = new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(pSavedInstanceState);
        // This class overrides addActivityToList with an empty body, so the call has no effect.
        addActivityToList(this);
        setContentView(R.layout.activity_language_setting);
        selectEnglishLayout = (LinearLayout) findViewById(R.id.select_english);
        selectFrLayout = (LinearLayout) findViewById(R.id.select_fr);
        selectArLayout = (LinearLayout) findViewById(R.id.select_ar);
        selectInLayout = (LinearLayout) findViewById(R.id.select_in);
        selectUrLayout = (LinearLayout) findViewById(R.id.select_ur);
        selectSwLayout = (LinearLayout) findViewById(R.id.select_sw);
        englishState = (ImageView) findViewById(R.id.english_state);
        frenchState = (ImageView) findViewById(R.id.French_state);
        arabicState = (ImageView) findViewById(R.id.ar_state);
        indonesianState = (ImageView) findViewById(R.id.in_state);
        urduState = (ImageView) findViewById(R.id.ur_state);
        swahiliState = (ImageView) findViewById(R.id.sw_state);
        englishText = (TextView) findViewById(R.id.english);
        frenchText = (TextView) findViewById(R.id.french);
        arabicText = (TextView) findViewById(R.id.ar);
        indonesianText = (TextView) findViewById(R.id.in);
        urduText = (TextView) findViewById(R.id.ur);
        swahiliText = (TextView) findViewById(R.id.sw);
        
        titleText = (TextView) findViewById(R.id.common_title_center_tv);
        titleText.setText(R.string.m_language_title);
        titleText.setVisibility(View.VISIBLE);
        englishView = findViewById(R.id.english_view);
        frenchView = findViewById(R.id.fr_view);
        arabicView = findViewById(R.id.ar_view);
        urduView = findViewById(R.id.ur_view);
        indonesianView = findViewById(R.id.in_view);
        swahiliView = findViewById(R.id.sw_view);
        
        statusBarView = findViewById(R.id.system_status_bar);
        
        backLayout = findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);
        backLayout.setVisibility(View.VISIBLE);
        // 低于4.4的版本，需要自行完成setAutoMirrored方法的调用
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // setAutoMirrored is only available from API 19 (KitKat), hence the version check.
            backIcon.getDrawable().setAutoMirrored(true);
        }
        backLayout.setOnClickListener(this);
        selectEnglishLayout.setOnClickListener(this);
        selectFrLayout.setOnClickListener(this);
        selectArLayout.setOnClickListener(this);
        selectInLayout.setOnClickListener(this);
        selectUrLayout.setOnClickListener(this);
        selectSwLayout.setOnClickListener(this);
        // Expected form is codes separated by ";", e.g. "en;fr;;ar" yields en, fr and ar, with the
        // empty piece skipped.
        String rangeList = (String)ConfigCenterWrapper.getInstance().get("cfg_top_language_range");
        Logger.d("LanguageActivity", "The language rang is : " + rangeList);
        if (TextUtils.isEmpty(rangeList)) {
            Logger.d("LanguageActivity", "getLanguageRangeList is null, return;");
        } else {
            // String.split drops trailing empty pieces, so a value made only of separators, such
            // as ";;", gives an empty array and takes the branch below.
            String[] list = rangeList.split(";");

            // Cleared before refilling, so a second pass never duplicates codes.
            languageRange.clear();
            if (list.length <= 0) {
                Logger.d("LanguageActivity", "The languageRangeList is empty !");
            } else {
                for (int cou = 0; cou < list.length; cou ++) {
                    if (!TextUtils.isEmpty(list[cou])) {
                        Logger.d("LanguageActivity", "Adding language " + list[cou] + " into languageRangeList !");
                        languageRange.add(list[cou]);
                    }
                }
            }
        }
        // Each row appears only if its code is in the configured range; codes are compared
        // exactly, so "EN" would not match "en".
        if(languageRange.contains("en")){
        	englishView.setVisibility(View.VISIBLE);
        }else{
        	englishView.setVisibility(View.GONE);
        }
        if(languageRange.contains("fr")){
        	frenchView.setVisibility(View.VISIBLE);
        }else{
        	frenchView.setVisibility(View.GONE);
        }
        if(languageRange.contains("ar")){
        	arabicView.setVisibility(View.VISIBLE);
        }else{
        	arabicView.setVisibility(View.GONE);
        }
        // The Indonesian row is checked against code "id", while its view ids use "in".
        if(languageRange.contains("id")){
        	indonesianView.setVisibility(View.VISIBLE);
        }else{
        	indonesianView.setVisibility(View.GONE);
        }
        if(languageRange.contains("ur")){
        	urduView.setVisibility(View.VISIBLE);
        }else{
        	urduView.setVisibility(View.GONE);
        }
        if(languageRange.contains("sw")){
        	swahiliView.setVisibility(View.VISIBLE);
        }else{
        	swahiliView.setVisibility(View.GONE);
        }
        // Only one row is marked. If the stored code is null or none of the six, no row gets the
        // check image or the c1 color.
        String currentLanguage = (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        if("en".equals(currentLanguage)){
        	englishState.setVisibility(View.VISIBLE);
        	englishText.setTextColor(getResources().getColor(R.color.c1));
        }else if("fr".equals(currentLanguage)){
        	frenchState.setVisibility(View.VISIBLE);
        	frenchText.setTextColor(getResources().getColor(R.color.c1));
        }else if("ar".equals(currentLanguage)){
        	arabicState.setVisibility(View.VISIBLE);
        	arabicText.setTextColor(getResources().getColor(R.color.c1));
        }else if("id".equals(currentLanguage)){
        	indonesianState.setVisibility(View.VISIBLE);
        	indonesianText.setTextColor(getResources().getColor(R.color.c1));
        }else if("ur".equals(currentLanguage)){
        	urduState.setVisibility(View.VISIBLE);
        	urduText.setTextColor(getResources().getColor(R.color.c1));
        }else if("sw".equals(currentLanguage)){
        	swahiliState.setVisibility(View.VISIBLE);
        	swahiliText.setTextColor(getResources().getColor(R.color.c1));
        }
    }

    @Override
    protected void setTranslucentStatus(boolean isTranslucent){
        super.setTranslucentStatus(isTranslucent);

        // Same sizing as the About screen: status bar height on KitKat and later, zero height
        // before that.
        android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            layoutParams.width = ScreenUtils.getDisplayWidth();
            layoutParams.height = ScreenUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = ScreenUtils.getDisplayWidth();
            layoutParams.height = 0;
            statusBarView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Empty body: this activity is not added to any list when onCreate runs.
     */
    @Override
    public void addActivityToList(Activity activity) {
        
    }
    
    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the activity leaves the list while still valid.
        removeActivityFromList(this);
        super.onDestroy();
    }

    @Override
    public void onClick(final View pView){
        switch (pView.getId()) {
            case R.id.common_back_layout:
                this.finish();
                break;
            case R.id.select_english:
                changeLanguage("en");
                break;
            case R.id.select_fr:
                changeLanguage("fr");
                break;
            case R.id.select_ar:
                changeLanguage("ar");
                break;
            case R.id.select_ur:
                changeLanguage("ur");
                break;
            // The Indonesian row maps to language code "id", not "in".
            case R.id.select_in:
                changeLanguage("id");
                break;
            // No break here, but the default case only breaks, so the outcome is the same.
            case R.id.select_sw:
                changeLanguage("sw");
            default:
                break;
        }
    }

    /**
     * Expects a non-null code; every caller passes a literal. Selecting the current language
     * returns without any service call.
     */
    private void changeLanguage(String lan){
        String currentLanguage = (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        if(!lan.equals(currentLanguage)){
            // Saved before the server call, so the local setting changes even if modifyLanguage
            // later fails.
            ConfigCenterWrapper.getInstance().set("cfg_app_system_lang", lan);

            IServiceUserMgr userMgr = (IServiceUserMgr)Framework.getInstance().findService("usermgr.IServiceUserMgr");    
            // Both callbacks run the same steps, so the app restarts in the new language whatever
            // the server answers.
            userMgr.modifyLanguage(lan, new IModifyProfileListener() {

                @Override
                public void modifyProfileSuccess() {
                    // Both caches are emptied before the restart so the new screens fetch their
                    // data again.
                    AbilityServiceFactory.getInstance().getHttpService().clearHttpCache();
                    IServiceContent service = (IServiceContent)Framework.getInstance().findService(
                            "content.IServiceContent");
                    service.clearContentCache();
                    
                    LinkedList<Activity> activities = ActivityStack.getInstance().activities;

                    if (activities != null && activities.size() > 0)  {
                        for (Activity act : activities) {
                            // Activities already finishing are skipped; the rest, possibly
                            // including this one, are finished in list order.
                            if (act.isFinishing()) {
                                continue;
                            }
                            Logger.d(LanguageActivity.this.getClass().getSimpleName(), "ypctest-->finishActivity");
                            act.finish();   
                        }   
                    }
                    
                    // The shared list is emptied after the loop, so the new main activity starts
                    // with an empty stack.
                    ActivityStack.getInstance().activities.clear();

                    // Started before this activity finishes itself, so the task keeps a screen to
                    // show.
                    Intent intent = new Intent(LanguageActivity.this, PhoneMainActivity.class);
                    intent.putExtra("is_from_switch_language", true);
                    startActivity(intent);
                    LanguageActivity.this.finish();
                }

                @Override
                public void modifyProfileFailed() {
                    AbilityServiceFactory.getInstance().getHttpService().clearHttpCache();
                    IServiceContent service = (IServiceContent)Framework.getInstance().findService(
                            "content.IServiceContent");
                    service.clearContentCache();
                    
                    LinkedList<Activity> activities = ActivityStack.getInstance().activities;

                    if (activities != null && activities.size() > 0)  {
                        for (Activity act : activities) {
                            if (act.isFinishing()) {
                                continue;
                            }
                            Logger.d(LanguageActivity.this.getClass().getSimpleName(), "ypctest-->finishActivity");
                            act.finish();   
                        }   
                    }
                    
                    ActivityStack.getInstance().activities.clear();
                    
                    Intent intent = new Intent(LanguageActivity.this, PhoneMainActivity.class);
                    intent.putExtra("is_from_switch_language", true);
                    startActivity(intent);
                    LanguageActivity.this.finish();
                }
            });

        }
    }

}
