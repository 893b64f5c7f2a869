/*
 * Overlays the player with a paid-content screen that chooses among login, monthly VIP, single
 * purchase, purchase-again, status, proceeding and unplayable panels. The choice comes from the
 * auth result in downloadRightVod. showBlurCover2 reads that result, broadcasts play or pause, and
 * calls the matching show method. The pay click opens a subscribe dialog from the subscribe
 * service. The outcome returns through subscribeSuccess, subscribeFailed or the
 * "refresh_vip_status" broadcast; each records resultCode and then either hides the overlay and
 * restarts playback or shows a status panel. An event-bus subscriber keeps the validity-period
 * text in step with the product info events. downloadRightVod, vod and the player view are fields
 * that other code sets; showBlurCover2 returns early and only flags needBlurCover when
 * downloadRightVod is null.
 */
package com.huawei.videocloud.ui.player.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlblurImageReturnInterface;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.product.callback.NewSubscribeCallbackInterFace;
import com.huawei.videocloud.controller.product.callback.TopOrderManagerCallback;
import com.huawei.videocloud.controller.product.impl.NewSubOrderController;
import com.huawei.videocloud.controller.product.impl.TopOrderManageController;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.TVODEvent;
import com.huawei.videocloud.framework.pluginbase.view.IViewProxy;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.widget.PlayerNetworkErrorView;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.right.DownloadRightVod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewLargerUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid.GetProductsByObjectIDResponse;
import com.elrotec.plugable.api.videosdk.request.subscribe.orderproduct.OrderProductResponse;

/**
 * 播放器顶层的收费页面，单片套餐支持
 */
public class TopPayVideoView extends RelativeLayout implements NewSubscribeCallbackInterFace,TopOrderManagerCallback {
    private static final String TAG = "TopPayVideoView";

    /**
     * Looked up by service name in initView; the pay click uses it to create the subscribe dialog.
     */
    IServiceSubscribe subscribeService;
    /**
     * Most show methods hide all the other panels and make exactly one of these visible, so the
     * overlay shows a single state at a time.
     */
    LinearLayout loginLayout;
    private LinearLayout buyLayout;
    private LinearLayout proceedLayout;
    LinearLayout vipLayout;
    private LinearLayout statusLayout;
    private LinearLayout againLayout;
    private LinearLayout unplayableLayout;

    private TextView loginText;
    private TextView payText;
    /**
     * Shows usefulLife under the price; refreshUsefulLife hides it whenever that value is null or
     * empty.
     */
    private TextView payTimeText;
    private TextView payAgainText;
    private TextView vipAccountText;
    private TextView vipAccount2Text;

    private ImageView purchaseStatusIcon;
    private TextView purchaseStatusText;

    private RelativeLayout multipleLayout;

    /**
     * Filled by blurCallback, either with a blurred copy of the fetched image or with the player's
     * current frame when the fetch returns no bitmap.
     */
    public ImageView poster;

    /**
     * May be null until setPlayMultipleView is called, so every use below checks it first;
     * backupPlayerMultipleView is the fallback the delayed start in subscribeSuccess switches to.
     */
    PlayerMultipleView playerMultipleView;
    PlayerMultipleView backupPlayerMultipleView;

    private Activity activity;

    private Button subscribeButton;
    /**
     * Both flags start false and are only updated in onConfigurationChanged; the scaling checks
     * combine portrait with the live orientation, so views are enlarged only when the device is
     * actually in landscape.
     */
    private boolean portrait;
    boolean landscape;

    boolean needRefresh;
    /**
     * Divisor applied to the product price string; stays 1 unless cfg_top_currency_rate is set,
     * e.g. price "500" with rate 100 gives 5.0.
     */
    private int currencyExchangeRate = 1;
    /**
     * Set only by showPurchaseView and read by the pay click, which concatenates it into the
     * string passed to the dialog.
     */
    private Double price;
    boolean pendingRefresh = false;
    /**
     * Filled from the product-info success event and cleared to "" on failure; refreshUsefulLife
     * reads it, so the text is correct whichever of the event and showPurchaseView comes first.
     */
    private String usefulLife;
    /**
     * Registered in initView or onAttachedToWindow behind the eventRegistered guard, and
     * unregistered on detach and after a subscribe outcome.
     */
    private Subscriber eventSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {

        @Override
        public final void handlerMessage(final EventMessage event) {
            if ("event_get_product_info_success".equals(event.getType())) {
                Logger.d(TAG, "EVENT_GET_PRODUCT_INFO_SUCCESS");
                EventValue eventValue = event.getValue();
                // The payload object is cast to String, so a payload of another type would throw
                // ClassCastException here.
                usefulLife = (String) eventValue.getObj();
                refreshUsefulLife();
            } else if ("event_get_product_info_failed".equals(event.getType())) {
                Logger.d(TAG, "EVENT_GET_PRODUCT_INFO_FAILED");
                // Clearing the value keeps a later refreshUsefulLife call from showing a stale
                // period.
                usefulLife = "";
                payTimeText.setVisibility(View.GONE);
            }
        }

    });

    /**
     * Formats m_detail_ppv_3 with the stored period, or hides the text when there is none; called
     * both from the event handler and from showPurchaseView.
     */
    private void refreshUsefulLife() {
        if (StringUtil.isEmpty(usefulLife)) {
            Logger.d(TAG, "usefulLife is null.");
            payTimeText.setVisibility(View.GONE);
        } else {
            payTimeText.setVisibility(View.VISIBLE);
            Logger.d(TAG, "usefulLife is " + usefulLife + ".");
            payTimeText.setText(String.format(activity.getString(R.string.m_detail_ppv_3), usefulLife));
        }
    }

    /**
     * Shared by the back button, login, pay, pay-again and both VIP texts and the subscribe
     * button; it dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.back_btn:
                if (playerMultipleView != null) {
                    playerMultipleView.onBackClicked();
                } else {
                    Logger.d(TAG, "playerMultipleView is null, no need call backClick.");
                }
                break;
            case R.id.subscribe_btn:
                launchVipSubscribe();
                break;
            case R.id.subscribe_pay:
                // Purchasing needs a logged-in user; without a login, the user is sent to the
                // login page instead.
                if (LoginTool.getInstance().checkLogin()) {

                    Logger.d(TAG, "doPurchase start.");
                    // A value of "0" opens the dialog in mode 0, while any other value, including
                    // a missing one, opens it in mode 1.
                    String subMode = (String) ConfigCenterWrapper.getInstance().get("cfg_top_tvod_sub_mode");
                    // Reads product without a null check; the pay text only becomes visible
                    // through showPurchaseView's branch where product is non-null.
                    String productId = downloadRightVod.product.getId();
                    String contentId = downloadRightVod.contentId;
                    String contentName = vod.getName();
                    if (contentName == null) {
                        contentName = "";
                    }
                    Logger.d(TAG, "subscribe subMode : " + subMode + " , productid : " + productId
                            + " ,contentid : " + contentId + ", contentName:" + contentName);
                    if ("0".equals(subMode)) {
                        // Destroying the previous dialog first keeps at most one subscribe dialog
                        // alive from this view.
                        if (subscribeDialog != null) {
                            subscribeDialog.destroy();
                        }
                        // 00单片时长包月单次计费2个选择界面；
                        subscribeDialog = subscribeService.displaySubscribeDialog(activity, productId, contentId, ""
                                + price, contentName, 0);
                        // The dialog's view is built before fetchData loads its content.
                        subscribeDialog.getView();
                        subscribeDialog.fetchData();
                    } else {
                        if (subscribeDialog != null) {
                            subscribeDialog.destroy();
                        }
                        // 01是单片不包月单次计费1个选择界面；
                        subscribeDialog = subscribeService.displaySubscribeDialog(activity, productId, contentId, ""
                                + price, contentName, 1);
                        subscribeDialog.getView();
                        subscribeDialog.fetchData();
                    }

                } else {
                    goToLogin();
                }

                break;
            case R.id.subscribe_login:
                goToLogin();
                break;
            case R.id.subscribe_vip_tv_account:
            case R.id.subscribe_vip_tv_account2:
                launchVipSubscribe();
                break;
            // Any other id, including that of the pay-again text, matches no case and is ignored.
            default:
                break;
            }
        }
    };

    /**
     * set the player view this pay view belongs to
     * 
     * @param playerView
     *            PlayerMultipleView
     */
    public void setPlayMultipleView(PlayerMultipleView playerView) {
        // Attaches the owning player view; back clicks, retry, buy-lock handling and the
        // post-purchase start all go through it.
        this.playerMultipleView = playerView;
    }

    /**
     * Each constructor creates both order controllers, reads the currency rate and then inflates;
     * Integer.valueOf throws NumberFormatException if the configured rate is not an integer.
     */
    public TopPayVideoView(Context context) {
        super(context);
        orderManageController = new TopOrderManageController(context, this);
        subOrderController = new NewSubOrderController();
        String temp = (String) ConfigCenterWrapper.getInstance().get("cfg_top_currency_rate");
        if (!TextUtils.isEmpty(temp)) {
            currencyExchangeRate = Integer.valueOf(temp);
        }
        initView();
    }

    public TopPayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        orderManageController = new TopOrderManageController(context, this);
        subOrderController = new NewSubOrderController();
        String temp = (String) ConfigCenterWrapper.getInstance().get("cfg_top_currency_rate");
        Logger.d(TAG, "currencyExchangeRate is " + temp);

        if (!TextUtils.isEmpty(temp)) {
            currencyExchangeRate = Integer.valueOf(temp);
        }
        initView();
    }

    public TopPayVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        orderManageController = new TopOrderManageController(context, this);
        subOrderController = new NewSubOrderController();
        String temp = (String) ConfigCenterWrapper.getInstance().get("cfg_top_currency_rate");
        if (!TextUtils.isEmpty(temp)) {
            currencyExchangeRate = Integer.valueOf(temp);
        }
        initView();
    }

    /**
     * Re-runnable inflation: removeAllViews drops the previous layout so the findViewById calls
     * bind to fresh views; it runs from every constructor and again on each configuration change,
     * and it is skipped in the layout editor.
     */
    private void initView() {
        if (!isInEditMode()) {
            // The hosting context must be an Activity, or this cast throws ClassCastException.
            activity = (Activity) getContext();
            subscribeService = (IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe");
            this.removeAllViews(); // remove all views
            LayoutInflater.from(getContext()).inflate(R.layout.player_multiple_pay_top_layout, this);
            multipleLayout = (RelativeLayout) findViewById(R.id.pay_multiple_layout);

            poster = (ImageView) findViewById(R.id.poster);

            loginLayout = (LinearLayout) findViewById(R.id.purchase_content_login_layout);
            buyLayout = (LinearLayout) findViewById(R.id.purchase_content_buy_layout);
            proceedLayout = (LinearLayout) findViewById(R.id.purchase_content_proceed__layout);
            vipLayout = (LinearLayout) findViewById(R.id.purchase_content_vip_layout);
            statusLayout = (LinearLayout) findViewById(R.id.purchase_content_status_layout);
            againLayout = (LinearLayout) findViewById(R.id.purchase_content_again_layout);

            loginText = (TextView) findViewById(R.id.subscribe_login);
            payText = (TextView) findViewById(R.id.subscribe_pay);
            payTimeText = (TextView) findViewById(R.id.subscribe_pay_time);
            payAgainText = (TextView) findViewById(R.id.subscribe_pay_again);
            vipAccountText = (TextView) findViewById(R.id.subscribe_vip_tv_account);
            vipAccount2Text = (TextView) findViewById(R.id.subscribe_vip_tv_account2);
            subscribeButton = (Button) findViewById(R.id.subscribe_btn);

            // The empty branch leaves views at normal size; only landscape enlarges the VIP texts
            // and back button.
            if (portrait || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            } else {
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.subscribe_vip_tv_account));
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.subscribe_vip_tv_account2));
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.subscribe_vip_tv));
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.back_btn));
            }
            purchaseStatusIcon = (ImageView) findViewById(R.id.purchase_status_iv);
            purchaseStatusText = (TextView) findViewById(R.id.purchase_status_tv);

            unplayableLayout = (LinearLayout) findViewById(R.id.video_unplayable_layout);

            backButton = (ImageView) findViewById(R.id.back_btn);
            // Auto-mirroring exists from API 19, so on right-to-left layouts the back arrow flips
            // there and stays as drawn on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Drawable drawable = backButton.getDrawable();
                if (drawable != null) {
                    drawable.setAutoMirrored(true);
                }
            }
            // The flag stops a second registration when initView runs again after a rotation.
            if (!eventRegistered) {
                eventSubscriber.register();
                eventRegistered = true;
            }

            backButton.setOnClickListener(clickListener);

            loginText.setOnClickListener(clickListener);
            vipAccountText.setOnClickListener(clickListener);
            vipAccount2Text.setOnClickListener(clickListener);
            payText.setOnClickListener(clickListener);
            payAgainText.setOnClickListener(clickListener);
            subscribeButton.setOnClickListener(clickListener);

            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_vip_status");
            // Registers the purchase-result receiver for "refresh_vip_status"; since initView can
            // run more than once, this call can repeat.
            BroadcastManagerUtil.registerReceiver(activity, vipStatusReceiver, filter);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The error view lives inside the unplayable panel; its retry hides this whole overlay
            // and asks the player to retry, and does nothing while no player view is set.
            networkErrorView = new PlayerNetworkErrorView(getContext());
            networkErrorView.setLayoutParams(params);
            networkErrorView.isPlayError(true);
            networkErrorView.setErrorBg(getResources().getColor(R.color.network_bg));
            networkErrorView.setOnTryClickListener(new PlayerNetworkErrorView.OnTryClickListener() {
                @Override
                public void doTryAgain() {
                    if (playerMultipleView != null) {
                        setVisibility(View.GONE);
                        playerMultipleView.retryPlay();
                    }
                }
            });
            unplayableLayout.addView(networkErrorView);
        }
    }

    private PlayerNetworkErrorView networkErrorView;

    private boolean eventRegistered;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode() && !eventRegistered) {
            eventSubscriber.register();
            eventRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach and resets the flag so a later attach registers
        // again.
        if (eventRegistered) {
            eventSubscriber.unregister();
            eventRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 跳转登录页面
     */
    public final void goToLogin() {

        proceedLayout.setVisibility(GONE);

        String msType = "";
        String msName = "";
        if (vod != null) {
            int vodType = ColumnHelpUtils.getVodType(vod);
            if (vodType == 0) {
                msType = "movie";
            } else if (vodType == 1) {
                msType = "series";
            } else if (vodType == 1002) {
                msType = "playlet";
            }
            msName = vod.getName();
        }

        LoginTool.getInstance().startLoginActivity("play", msType, msName);
    }

    /**
     * 跳转Vip包月页面
     */
    public final void launchVipSubscribe() {
        String msName = "";
        String msType = "";
        if (vod != null) {
            msName = vod.getName();
            int vodType = vod.getVodType();
            if (vodType == 0) {
                msType = "movie";
            }

            if (vodType == 1) {
                msType = "series";
            }
            if (vodType == 1002) {
                msType = "playlet";
            }
        }

        SubscribeHelper.getInstance().openSubscribePage(activity, "play", msName, msType);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            portrait = false;
        } else {
            landscape = false;
            portrait = true;
        }

        initView();

        // Inside the VOD detail screen, a visible overlay asks the player view to re-show its buy
        // panels, because the rebuild has replaced the views that showed them.
        if (getVisibility() == View.VISIBLE && activity instanceof PhoneVodDetailActivity && null != playerMultipleView) {
            playerMultipleView.showBuyViews2();
        }

    }

    /**
     * Shared by the order callbacks and the broadcast receiver; showSubscribeFailedView turns it
     * into the status message.
     */
    private String resultCode = "";
    private TopOrderManageController orderManageController;
    private IViewProxy subscribeDialog;
    private NewSubOrderController subOrderController;

    /**
     * Blurs the fetched cover before showing it; when no bitmap arrives, it puts the player's
     * frame on poster instead.
     */
    UrlblurImageReturnInterface blurCallback = new UrlblurImageReturnInterface() {
        @Override
        public void onReturnView(ImageView view, Bitmap bitmap) {
            Bitmap bm;
            if (bitmap != null) {
                bm = StaticClass.blur(bitmap);
                view.setImageBitmap(bm);
            } else {
                // 背景图获取失败，使用播放器画面替代
                if (playerMultipleView != null) {
                    Bitmap b = playerMultipleView.getBitmap();
                    poster.setImageBitmap(b);
                }
            }
        }
    };

    Vod vod;
    Vod backupVod;
    /**
     * Set when showBlurCover2 runs before downloadRightVod exists, and cleared once it runs with
     * one.
     */
    boolean needBlurCover = false;

    private ImageView backButton;
    DownloadRightVod downloadRightVod;

    /**
     * This callback is required by the interface but ignores every argument.
     */
    @Override
    public void getProductsByObjectCallback(final boolean result, final String errCode,
            final GetProductsByObjectIDResponse info) {
    }

    /**
     * Hides the player's own back button; in full screen it also hides the lock icon and shows
     * this overlay's back button so the user can still leave.
     */
    private void setBuyLock() {
        if (null == playerMultipleView) {
            Logger.d(TAG, "Plz attention, setBuyLock, null == playerMultipleView");
            return;
        }
        playerMultipleView.backButton.setVisibility(View.GONE);
        if (playerMultipleView.isFullScreen()) {
            playerMultipleView.lockImageView.setVisibility(View.GONE);
            findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void orderProductCallback(boolean result, String errCode, OrderProductResponse info) {
        if (!result) {
            resultCode = "A991";
            Logger.d(TAG, "Ordering failed and resultCode is " + resultCode);
        }

        proceedLayout.setVisibility(View.GONE);
        vipLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        buyLayout.setVisibility(View.GONE);
        unplayableLayout.setVisibility(View.GONE);

    }

    /**
     * subscribe success
     */
    @Override
    public void subscribeSuccess() {
        Logger.d(TAG, "subscribeSuccess start.");
        if (subscribeDialog != null) {
            subscribeDialog.destroy();
        }
        // The player view is marked offline only when one is attached.
        if (playerMultipleView != null) {
            playerMultipleView.offline = true;
        }
        setVisibility(View.GONE);

        if (activity instanceof PhoneVodDetailActivity) {
            ((PhoneVodDetailActivity) activity).refreshDownloadButton(false);
        }

        Logger.d(TAG, "authorization success,times:" + LoginConfig.getInstance().getWaitEpgKnown());
        // The delay is getWaitEpgKnown seconds, e.g. 3 gives 3000 ms; if the player view is still
        // null when it fires, the backup view is used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "startPlay");
                setVisibility(View.GONE);
                if (null == playerMultipleView) {
                    playerMultipleView = backupPlayerMultipleView;
                }
                playerMultipleView.openSettings();
            }
        }, LoginConfig.getInstance().getWaitEpgKnown() * 1000L);

        // Stops the product-info events once the purchase has succeeded, since the price panel is
        // no longer shown.
        eventSubscriber.unregister();
        TVODEvent tvodEvent = new TVODEvent();
        tvodEvent.setSource("play");
        String userType = BuypointUtil.getUserType();
        tvodEvent.setUserType(userType);

        if (downloadRightVod != null) {
            tvodEvent.setTableName(downloadRightVod.contentId);
        }
        if (vod != null) {
            tvodEvent.setMovieName(vod.getName());
        }
        StatManager.getInstance().sendEvent(tvodEvent);

    }

    /**
     * subscribe failed
     *
     * @param result
     *            result
     * @param errorDesc
     *            errorDesc
     */
    @Override
    public void subscribeFailed(final int result, final String errorDesc) {
        Logger.d(TAG, "subscribeFailed and resultCode is " + errorDesc);
        if (TextUtils.isEmpty(errorDesc)) {
            resultCode = "A991";
        } else {
            resultCode = errorDesc;
        }
        showSubscribeFailedView();
    }

    /**
     * Shows the status panel with the failure icon and the message for resultCode, then sends a
     * statistic event carrying that code.
     */
    private void showSubscribeFailedView() {
        Logger.d(TAG, "showSubscribeFailedView start.");
        eventSubscriber.unregister();
        proceedLayout.setVisibility(View.GONE);
        vipLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        buyLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        unplayableLayout.setVisibility(View.GONE);
        purchaseStatusIcon.setImageResource(R.mipmap.common_failed);//set as error icon
        String temp = "";
        Logger.d(TAG, "@@@@" + "resultCode" + resultCode);
        // For example "006" falls into the 004 to 008 message, while "003" and any unknown code
        // both show the "other" message.
        if ("A991".equals(resultCode)) {
            temp = getContext().getResources().getString(R.string.d_purchase_failed);
        } else if ("A881".equals(resultCode)) {
            temp = getContext().getResources().getString(R.string.m_detail_proceeding);
        } else if ("001".equals(resultCode)) {
            temp = getContext().getResources().getString(R.string.getorderstatus_001);
        } else if ("002".equals(resultCode)) {
            temp = getContext().getResources().getString(R.string.getorderstatus_002);
        } else if ("003".equals(resultCode)) {
            temp = getContext().getResources().getString(R.string.getorderstatus_other);
        } else if ("004".equals(resultCode) || "005".equals(resultCode) ||
                "006".equals(resultCode) || "007".equals(resultCode) ||
                "008".equals(resultCode)) {
            temp = getContext().getResources().getString(R.string.getorderstatus_004_008);
        } else {
            temp = getContext().getResources().getString(R.string.getorderstatus_other);
        }
        purchaseStatusText.setText(temp);
        // The statistic carries the failing code plus the source, user type, content id and name
        // when those are known.
        TVODEvent tvodEvent = new TVODEvent();
        tvodEvent.setSource("play");
        tvodEvent.setErrorCodes(resultCode);
        String userType = BuypointUtil.getUserType();
        tvodEvent.setUserType(userType);
        if (downloadRightVod != null) {
            tvodEvent.setTableName(downloadRightVod.contentId);
        }
        if (vod != null) {
            tvodEvent.setMovieName(vod.getName());
        }
        StatManager.getInstance().sendEvent(tvodEvent);

    }

    /**
     * 显示无法播放页面
     */
    private void showUnplayableView() {

        setBuyLock();

        proceedLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        buyLayout.setVisibility(View.GONE);
        vipLayout.setVisibility(View.GONE);
        unplayableLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 显示购买界面
     */
    public final void showPurchaseView() {
        setBuyLock();
        if (null != this.downloadRightVod.product) {
            Product product = this.downloadRightVod.product;
            new StringBuilder().append(product.getRentPeriod());
            // parseDouble throws on a non-numeric price; e.g. "300" with rate 100 gives 3.0, shown
            // as "3.0" followed by the configured currency code.
            price = (Double.parseDouble(product.getPrice())) / currencyExchangeRate;
            proceedLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            unplayableLayout.setVisibility(View.GONE);
            againLayout.setVisibility(View.GONE);

            buyLayout.setVisibility(View.VISIBLE);
            refreshUsefulLife();
            String currencycode = ConfigCenterWrapper.getInstance().getCurrencyCodeText();
            payText.setText(String.format(activity.getString(R.string.m_detail_ppv_2), price + currencycode));

            // Enlarges the buy panel and its texts only in actual landscape, matching the rule in
            // initView.
            if (portrait || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            } else {
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.purchase_content_buy_layout));
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.subscribe_pay));
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.subscribe_pay_time));
                ViewLargerUtil.getInstance().scaleView(findViewById(R.id.subscribe_text));
            }
        } else {
            Logger.d(TAG, "showPurchaseAgain");
            proceedLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            unplayableLayout.setVisibility(View.GONE);
            againLayout.setVisibility(View.VISIBLE);
            payAgainText.setVisibility(View.GONE);
        }

    }

    /**
     * receive the broadcast: resultCode
     */
    private BroadcastReceiver vipStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent receiverIntent) {
            if (null != receiverContext && null != receiverIntent) {
                String action = receiverIntent.getAction();
                if (null != action) {
                    // Only this action updates resultCode; the mapping below then runs on the
                    // stored code.
                    if (action.equals("refresh_vip_status")) {
                        resultCode = receiverIntent.getStringExtra("resultCode");
                        Logger.d(TAG, "Receive the broadcast of subscribe success ! " + "And resultCode is : "
                                + resultCode);
                    }
                    if ("0".equals(resultCode)) {
                        subscribeSuccess();
                    } else if ("-1".equals(resultCode)) {
                        loginLayout.setVisibility(View.GONE);
                        buyLayout.setVisibility(View.GONE);
                        vipLayout.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.GONE);
                        unplayableLayout.setVisibility(View.GONE);
                        proceedLayout.setVisibility(View.VISIBLE);
                    } else {
                        showSubscribeFailedView();
                    }
                }
            }
        }
    };

    /**
     * 根据鉴权结果暂停播放并显示对应的收费/登录/无法播放页面
     */
    public final void showBlurCover2() {
        if (null == downloadRightVod) {
            needBlurCover = true;
            Logger.d(TAG, "showBlurCover(), downloadRightVod is null.");
            return;
        }

        needBlurCover = false;
        againLayout.setVisibility(View.GONE);
        if (null == playerMultipleView) {
            Logger.d(TAG, "Plz attention, showBlurCover, null == playerMultipleView");
            return;
        }

        // On success, the play request is sent both as a system broadcast and through
        // BroadcastManagerUtil, and no panel changes.
        if (downloadRightVod.authResult == DownloadRightVod.AuthResult.success) {
            Logger.d(TAG, "showBlurCover(), auth success");
            Intent intent = new Intent("set_player_play");
            activity.sendBroadcast(intent);
            BroadcastManagerUtil.sendBroadcast(activity, intent);
            return;
        } else {
            // 停止播放
            Logger.d(TAG, "auth failed, start pause player");
            Intent intent = new Intent("set_player_pause");
            activity.sendBroadcast(intent);
            BroadcastManagerUtil.sendBroadcast(activity, intent);
            // After pausing, buffer progress is set to 100 on the player view.
            playerMultipleView.setBufferProgress(100, false);
        }

        if (downloadRightVod.authResult == DownloadRightVod.AuthResult.noPermission) {
            // 判断是否登录 已经登录
            if (LoginTool.getInstance().checkLogin()) {
                Logger.d(TAG, "showBlurCover(), no permission && has login");
                showUnplayableView();
            } else {
                Logger.d(TAG, "showBlurCover(), no permission && not login");
                setBuyLock();
                buyLayout.setVisibility(View.GONE);
                proceedLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                unplayableLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        } else if (downloadRightVod.authResult == DownloadRightVod.AuthResult.needSubscribeMonth) {
            Logger.d(TAG, "showBlurCover(), need subscribe month");
            setBuyLock();
            proceedLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            unplayableLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
        } else if (downloadRightVod.authResult == DownloadRightVod.AuthResult.needSubscribeOnce) {
            Logger.d(TAG, "showBlurCover(), need subscribe once");
            showPurchaseView();
        } else if (downloadRightVod.authResult == DownloadRightVod.AuthResult.locationAuthorizeFailed) {
            // Location failures and device denials are shown by the player view's own screens
            // rather than by a panel of this overlay.
            playerMultipleView.updatePlayDisableView(true);
            return;
        }else if (downloadRightVod.authResult == DownloadRightVod.AuthResult.deviceDenied) {
            playerMultipleView.updateNotAvailableView(true);
        } else if (downloadRightVod.authResult == DownloadRightVod.AuthResult.other) {
            Logger.d(TAG, "showBlurCover(), other auth exception");
            showUnplayableView();
        } else {
            // An auth result matched by no branch leaves playback paused and the panels as they
            // were.
            Logger.d(TAG, "showBlurCover(), no authResult, ignore");
        }
    }

}
