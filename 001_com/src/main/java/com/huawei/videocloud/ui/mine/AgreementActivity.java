/*
 * Shows a web page for the agreement, FAQ, feedback and similar screens, chosen by the isSetting
 * extra. onCreate sets the title from that type and configures the WebView with clients that show
 * and dismiss the waiting indicator around page loads and hand non-web URL schemes to other apps.
 * It then loads the page with two extra request headers. The back area and the hardware back key
 * both step back through the WebView's history first, and only the back area finishes the activity
 * when there is none. A KeyboardLayoutFixer created at the end resizes the content when the soft
 * keyboard opens.
 */
package com.huawei.videocloud.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.elrotec.framework.plugable.Logger;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 关于、服务条款等网页的展示页面
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;

    private Map<String,String> headers;

    private Context context = null;

    /**
     * Read from the isSetting extra: 0 uses the configured agreement address and a fixed title, 1
     * to 3 pick fixed titles, and 2 and 3 later take the page's own title. Values outside 0 to 3
     * leave the title text as laid out.
     */
    private int settingType = 0;

    private TextView titleView;

    private View statusBar;

    private View backLayout; //返回键区域

    private ImageView backIcon; //返回键图标
    /**
     * 帮助和服务等页面的地址
     */
    private String url ="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.agreement_activity);
        settingType = getIntent().getIntExtra("isSetting",0);
        url = getIntent().getStringExtra("url");
        context = this;
        webView = (WebView) findViewById(R.id.agreement_content);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        if (settingType==0) { 
            titleView.setText(getString(R.string.m_my_settings_agreement));
        } else if(settingType==1){
            titleView.setText(getString(R.string.m_logo_name));
        } else if(settingType==2){
            titleView.setText(getString(R.string.m_faq));
        } else if (settingType == 3) {
            titleView.setText(getString(R.string.m_feedback_title));
        }
        titleView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,final SslErrorHandler handler, SslError error) {
                // The base WebViewClient cancels the load on an SSL error, so the waiting
                // indicator is dismissed first to keep it from staying up for a page that will not
                // arrive.
                dismissWaiting();
                Logger.d("AgreementActivity", "onReceivedSslError");
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d("AgreementActivity", "onPageStarted, url :" + url);
                showWaitting();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("AgreementActivity", "onPageFinished, url :" + url + ",urlFrom" + AgreementActivity.this.url);
                dismissWaiting();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.d("AgreementActivity", "onReceivedError, urlFrom :" + AgreementActivity.this.url + ",error:" + error);
                dismissWaiting();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the address itself; false lets it
                // load the address as a normal link.
                if (handleCustomScheme(url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            private boolean handleCustomScheme(String url) {
                boolean isScheme = false;
                // Addresses starting with http or ftp stay in the WebView. Anything else is parsed
                // as an intent URI; a parse failure, or no app able to open it, returns false,
                // which lets the WebView try to load it.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    return false;
                }
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    Logger.e("AgreementActivity", "URISyntaxException: " + e.getLocalizedMessage());
                    return false;
                }
                // Clearing the component and selector means the parsed URI cannot target a
                // specific activity, and the BROWSABLE category limits the match to activities
                // that accept links from a browser.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                    isScheme = true;
                } catch (ActivityNotFoundException e) {
                    Logger.e("AgreementActivity", "ActivityNotFoundException: " + e.getLocalizedMessage());
                }

                return isScheme;
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {

            @Override

            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
                // For FAQ and feedback, the page's own title replaces the fixed one set in
                // onCreate.
                if(settingType==2){
                    Logger.d("AgreementActivity", "TITLE=" + title);
                    titleView.setText(title);
                }
                if(settingType==3){
                    Logger.d("AgreementActivity", "TITLE=" + title);
                    titleView.setText(title);
                }
            }
        };
        webView.setWebChromeClient(wvcc);
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        titleView.setVisibility(View.VISIBLE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings s = webView.getSettings();
        statusBar = findViewById(R.id.system_status_bar);
        backLayout = (View)findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);
        backLayout.setVisibility(View.VISIBLE);
        // Auto-mirroring, available from API 19, flips the back arrow in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Drawable drawable = backIcon.getDrawable();
            if (null != drawable) {
                drawable.setAutoMirrored(true);
            }
        }
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setUseWideViewPort(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pages bypass the cache only when the network state is not -1, which the log treats as
        // having a network; otherwise the default cache mode stays in effect.
        if(!(NetStateUtils.getNetWorkState(context)==-1) ){
            Logger.d("AgreementActivity", "NetStateUtils  !=NETWORK_NONE");
            s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        backLayout.setOnClickListener(this);
        // These headers go only with this initial loadUrl call; the WebView does not add them to
        // later navigations within the page.
        headers= new HashMap<String,String>();
        headers.put("x-vc-source", "android");
        String currentLanguage = (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang") ;
        headers.put("x-app-lang", currentLanguage);         //head信息中添加系统的当前语言信息

        String ads = url;
        // For type 0 the intent's url is ignored in favour of the cfg_agreement_url setting, and
        // an empty setting means nothing is loaded. For the other types the intent's url is loaded
        // as given.
        if(settingType==0){
            ads= (String) ConfigCenterWrapper.getInstance().get("cfg_agreement_url");
        }
        if (settingType == 0 && TextUtils.isEmpty(ads)) {
            Logger.d("AgreementActivity", "Agreement url is empty.");
        } else {
            webView.loadUrl(ads,headers);
            Logger.d("AgreementActivity", "Agreement url : "+ads);
        }

        //软键盘弹出时调整内容区域高度
        new KeyboardLayoutFixer(this);
        
    }

    /**
     * Sizes the status bar spacer view to the status bar height from API 19 on, and to zero height
     * before that, always spanning the display width. It uses statusBar, which onCreate looks up.
     */
    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.width = ScreenUtils.getDisplayWidth();
            params.height = ScreenUtils.getStatusBarHeight();
            statusBar.setLayoutParams(params);
        }else{
            params.width = ScreenUtils.getDisplayWidth();
            params.height = 0;
            statusBar.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_layout:
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a back press is taken, so a held key does not step back
        // repeatedly. When the WebView has no history, the event falls through to the default
        // handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
            if(webView.canGoBack()){
                webView.goBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
 
}
