/*
 * Runs the personal page: an account header with VIP state, horizontal previews of watch history,
 * downloads and favourites, and rows that open history, downloads, favourites, settings, FAQ and
 * feedback pages. onCreateView inflates and wires every view and only then sets hasInitView, which
 * externalInitFragment and onViewCreated use to put off loading until the views exist. History
 * goes through initDate and getDataByGuest: when logged in, local history rows are uploaded one at
 * a time as bookmarks, chained through onAddBookmarkResult, before server bookmarks are requested
 * and merged in getBookmarkSucceed; when logged out, local rows are shown directly. Favourites
 * come from the mine service, while event-bus messages and a local broadcast keep favourites, VIP
 * state and the history-shown flag up to date.
 */
package com.huawei.videocloud.ui.mine;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.util.AesCryptUtils;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.conf.error.ErrorResult;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.dao.HistoryDao;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.adapter.database.entity.HistoryEntity;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.VodBookmarkCallback;
import com.huawei.videocloud.controller.content.impl.BookmarkController;
import com.huawei.videocloud.controller.personal.api.PersonalController;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.callback.PersonalBookmarkCallback;
import com.huawei.videocloud.controller.personal.impl.PersonalControllerImpl;
import com.huawei.videocloud.controller.product.callback.SubPackOrderCallbackInterface;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.component.parser.JSONParser;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.SubscriptionInfo;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.main.BaseMainActivity;
import com.huawei.videocloud.ui.mine.favorite.FavoriteActivity;
import com.huawei.videocloud.ui.mine.favorite.adapter.FavoritePreAdapter;
import com.huawei.videocloud.ui.mine.history.MyHistoryActivity;
import com.huawei.videocloud.ui.mine.history.download.BookmarkAdapter;
import com.huawei.videocloud.ui.mine.history.download.DownloadAdapter;
import com.huawei.videocloud.ui.mine.setting.MySettingNewActivity;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.TimeThrottle;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.videosdk.data.Order;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for clicks, touches, list items, bookmark results, personal bookmark
 * queries and order queries; several of those callbacks have empty bodies because this page reacts
 * to none of them.
 */
@SuppressLint({"ValidFragment"})
public class MyselfShowFragment
  extends BaseFragment
  implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, VodBookmarkCallback, PersonalBookmarkCallback, SubPackOrderCallbackInterface
{
  // Interval in milliseconds handed to TimeThrottle; a history tap is ignored when TimeThrottle
  // reports it within this interval of the previous one, so a quick double tap does not open
  // playback twice.
  private static final long CLICK_TIME = 1000L;

  public static final int DOWNLOAD_NUM = 2;

  public static final int LOCALVIDEO_NUM = 5;

  private static final String TAG = "MyselfShowFragment";

  // Message codes for updateUIHandler, carried in Message.what; the favourite-count and order
  // callbacks put their counts in arg1.
  public static final int UPDATEUI = 0;

  public static final int UPDATE_FLOWER_BILL = 4;

  public static final int UPDATE_NUM = 1;

  public static final int UPDATE_PURNUM = 3;

  // Local history rows loaded by initDate. The upload chain treats the last element as the next
  // row to send and removes it after each successful upload, so this list shrinks while uploading.
  private List<HistoryEntity> bookList;

  private PersonalController controller;

  // Raw Y and local X of the last ACTION_DOWN; onTouch records them and keeps flag true until the
  // touch ends or is cancelled.
  float current;

  float currentX;

  private HistoryDao historyDb;

  private ImageView downloadArrowIcon;

  private RecyclerView downloadPreListView;

  private FavoritePreAdapter favoritePreAdapter;

  private RecyclerView favoritePreListView;

  boolean flag;

  private DownloadDbHelper helper;

  private BookmarkAdapter historyAdapters;

  private ImageView historyArrowIcon;

  private RecyclerView historyPreListView;

  private FrameLayout layout;

  // History row whose bookmark upload is in flight; onAddBookmarkResult deletes its database
  // record by vodId when the upload succeeds.
  private HistoryEntity mHistoryEntity;

  private IServiceMine mineService;

  // ViewPager of the hosting PhoneMainActivity, fetched lazily on the first move event in onTouch.
  private ViewPager mviewPage;

  private DownloadAdapter myDownloadOutAdapter;

  private Playable playable;

  private ImageView profileAvatar;

  private TextView profileMailBox;

  private ImageView settingsArrowIcon;

  // Download record of the last tapped history item; it outlives the tap that set it and is used
  // by the next tap as well.
  private DownloadRecord taskEntity;
  private View userFeedbackLayout;
  private View userbackLayout;
  private View view;

  private ImageView vipArrowIcon;

  private TextView vipDaysView;

  // True when the history list was built from local rows only, false once server bookmarks were
  // requested; MyHistoryActivity receives it as an extra.
  private boolean isFromDB = false;
  private int purVipCount = 0;
  // Countdown of favourite count callbacks still pending, one for channels and one for VODs; when
  // it reaches zero the summed count is posted. onResume resets it to 2.
  private int colCount = 2;
  // History shown in the preview. onCreateView replaces it before the adapter is built, and later
  // loads clear and refill this same list, so the adapter and the fragment share one list.
  private List<ComboBookmark> mBookmarkList = new ArrayList<ComboBookmark>();
  private String headPicUrl = null;
  private String nickName = null;
  private String userName = null;
  private String loginUserName = null;
  // Number of history entries passed to MyHistoryActivity; it is kept at 100 at most.
  private int hisNum = 0;
  private int colChannelNum = 0;
  private int colNum = 0;
  BookmarkController vodBookmarkController = null;
  // Becomes true once the history list has been handed to BaseMainActivity.initLastHistory, or
  // when the add-bookmark broadcast arrives, so the hand-off happens once; loginFinish sets it
  // back to false.
  private boolean mHadShowHistory = false;
  // Set when the upload chain has finished and already requested server bookmarks, so
  // getDataByGuest does not request them a second time; onResume clears it.
  private boolean isAddBookmark = false;
  private List<Vod> favoriteList = new ArrayList();

  // For UPDATEUI it refreshes the header from stored account data and then writes the current
  // fields back to preferences; every other code reaches the default branch and returns.
  public ViewHandler updateUIHandler = new ViewHandler() {
    public final void handleMessage(Message msg) {
      switch (msg.what) {
      default:
        return;
      case UPDATEUI:
        initAccountView();
        setUserInfoInSP();
        return;
      }
    }
  };

  // Login and logout success have no return, so they re-query favourites and then fall through to
  // the VIP refresh that a VIP order success also gets. delete_favorite applies the list carried
  // in the event, add_favorite re-queries favourites, and delete_hidtory reloads history; other
  // types are only logged. It is registered in onCreateView and unregistered in onDestroy.
  private Subscriber mSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
        public final void handlerMessage(EventMessage eventMessage) {
        String eventType = eventMessage.getType();
        Logger.d(TAG, "eventType = " + eventType);
          switch (eventType) {
          case "event_login_success":
          case "event_logout_success":
            queryFavorite();
          case "order_vip_package_success":
            refreshUserVipInfo();
            return;
          case "delete_favorite":
            handleDeleteFavoriteEvent(eventMessage);
            return;
          case "add_favorite":
            queryFavorite();
            return;
          case "delete_hidtory":
            Logger.d(TAG, "initData when onResume." + eventType);
            initDate(false);
            return;
          }


        }
      });
  // Records that externalInitFragment ran before the view existed, so onViewCreated runs it again.
  private boolean needExternalInit = false;

  private boolean hasInitView = false;

  // Receives the add-bookmark-success action registered in onCreateView; it only marks the history
  // as shown, so later loads skip initLastHistory.
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    public final void onReceive(Context context, Intent intent) {
      mHadShowHistory = true;
    }
  };
  // Resume position in milliseconds for offline playback, taken from the stored history bookmark,
  // or 0 when none is found.
  private int downloadVodBookMarkTime = 0;

  // Rebuilt on each getBookmarkSucceed: the key Vod (parent if present, else myself) of every
  // decodable local row, and the rows' bookmarks themselves, used to spot server duplicates.
  private List<com.huawei.videocloud.sdk.mem.bean.Vod> localHistoryVodList = new ArrayList();
  private List<ComboBookmark> localParentHistoryVodList = new ArrayList();

  // User name, nick name and head picture URL go through AesCryptUtils.encrypt, while the login
  // user name is stored as is; initAccountView and getDataByGuest read these keys back with
  // decrypt, so both sides have to change together.
  private void setUserInfoInSP()
  {
    Preferences.putString("userName_new", AesCryptUtils.encrypt(this.userName));
    Preferences.putString("loginUserName_new", this.loginUserName);
    Preferences.putString("nickName_new", AesCryptUtils.encrypt(this.nickName));
    Preferences.putString("headPicUrl_new", AesCryptUtils.encrypt(this.headPicUrl));

  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  // Inflates the page, wraps it in a FrameLayout that becomes the fragment view, and wires
  // listeners, adapters, the bookmark presenter and the personal controller. showDownloadPreview,
  // showFavoritePreview, ShowFeedBack and showFaq use views found earlier here, which is why
  // hasInitView is set only near the end.
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Logger.i("MyselfShowFragment", "onCreateView");
    this.mSubscriber.register();
    StaticClass.saveSPData(getActivity(), "", Boolean.valueOf(false));
    StaticClass.saveSPData(getActivity(), "oncreate", Boolean.valueOf(true));

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.huawei.addbookmarksuccess");
    BroadcastManagerUtil.registerReceiver(getActivity(), this.receiver, intentFilter);

    this.view = LayoutInflater.from(getActivity()).inflate(R.layout.mypageactivity, container, false);
    this.vipDaysView = ((TextView)this.view.findViewById(R.id.vip_days));
    View vipLayout = this.view.findViewById(R.id.vip_layout);
    View historyLayout = this.view.findViewById(R.id.history_layout);
    View downloadLayout = this.view.findViewById(R.id.download_layout);
    View favoriteLayout = this.view.findViewById(R.id.favorite_layout);
    // The download row is hidden only when the config value is exactly "0"; a missing value leaves
    // it visible.
    if ("0".equals((String)ConfigCenterWrapper.getInstance().get("top_cfg_support_download")))
      downloadLayout.setVisibility(View.GONE);
    else
      downloadLayout.setVisibility(View.VISIBLE);
    View settingLayout = this.view.findViewById(R.id.setting_layout);
    this.userbackLayout = this.view.findViewById(R.id.faq_layout);
    this.userFeedbackLayout = this.view.findViewById(R.id.feedback_layout);
    // A fresh list is created before BookmarkAdapter so that the adapter and mBookmarkList start
    // out as the same list.
    this.mBookmarkList = new ArrayList();
    this.downloadPreListView = ((RecyclerView)this.view.findViewById(R.id.download_list_view));
    this.historyPreListView = ((RecyclerView)this.view.findViewById(R.id.history_list_view));
    this.favoritePreListView = ((RecyclerView)this.view.findViewById(R.id.favorite_list_view));
    this.historyAdapters = new BookmarkAdapter(this.mContext, this.mBookmarkList);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    this.historyPreListView.setLayoutManager(linearLayoutManager);
    this.historyPreListView.setAdapter(this.historyAdapters);
    // The position is checked against the list size because the list can be cleared and refilled
    // between binding and tapping.
    this.historyAdapters.onItemClickListener = new BookmarkAdapter.OnItemClickListener() {
      public final void onItemClick(int position) {
        Logger.d("MyselfShowFragment", "position" + position);
        if ((!TimeThrottle.isWithinInterval(CLICK_TIME)) && (position < mBookmarkList.size())) {
          ComboBookmark comboBookmark = mBookmarkList.get(position);
          playDownloadOrOnline(comboBookmark);
        }
      }
    };
    this.vipArrowIcon = ((ImageView)this.view.findViewById(R.id.vip_arrow_icon));
    this.historyArrowIcon = ((ImageView)this.view.findViewById(R.id.view_history_arrow_icon));
    this.downloadArrowIcon = ((ImageView)this.view.findViewById(R.id.download_arrow_icon));
    this.settingsArrowIcon = ((ImageView)this.view.findViewById(R.id.setting_arrow_icon));
    // Drawable.setAutoMirrored exists from API 19; it lets the arrow icons flip in right-to-left
    // layouts. Each drawable is null-checked because an ImageView may have none.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      Drawable vipDrawable = this.vipArrowIcon.getDrawable();
      Drawable historyDrawable = this.historyArrowIcon.getDrawable();
      Drawable downloadDrawable = this.downloadArrowIcon.getDrawable();
      Drawable settingsDrawable = this.settingsArrowIcon.getDrawable();
      if (vipDrawable != null)
      {
        vipDrawable.setAutoMirrored(true);
      }
      if (historyDrawable != null)
      {
        historyDrawable.setAutoMirrored(true);
      }
      if (downloadDrawable != null)
      {
        downloadDrawable.setAutoMirrored(true);
      }
      if (settingsDrawable != null)
      {
        settingsDrawable.setAutoMirrored(true);
      }
    }
    historyLayout.setOnClickListener(this);
    settingLayout.setOnClickListener(this);
    this.userbackLayout.setOnClickListener(this);
    this.userFeedbackLayout.setOnClickListener(this);
    vipLayout.setOnClickListener(this);
    downloadLayout.setOnClickListener(this);
    favoriteLayout.setOnClickListener(this);

    this.profileAvatar = ((ImageView)this.view.findViewById(R.id.menu_opr));
    this.profileMailBox = ((TextView)this.view.findViewById(R.id.name_mailbox));
    this.profileMailBox.setOnClickListener(this);
    this.profileAvatar.setOnClickListener(this);
    // This fragment is passed as the bookmark callback, so add results come back through
    // onAddBookmarkResult and keep the upload chain going.
    this.vodBookmarkController = ContentPresenterFactory.createBookmarkPresenter(this, getActivity());
    // The wrapper is what checkNoData later asks to lay out again after the history list changes.
    this.layout = new FrameLayout(getActivity());
    this.layout.addView(this.view);

    // Created only once, with this fragment as its callback target.
    if (controller == null) {
      controller = new PersonalControllerImpl(getActivity(), this);
    }
    historyDb = HistoryDao.getInstance(getActivity());
    helper = DownloadDbHelper.getInstance(App.getContext());

    // Logged-out users keep the layout's default header here; onResume calls refreshUserVipInfo in
    // both states.
    if (LoginTool.getInstance().checkLogin()) {
      refreshUserVipInfo();
    }
    showDownloadPreview();
    showFavoritePreview();
    hasInitView = true;
    ShowFeedBack();
    showFaq();
    return layout;
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    Logger.d("MyselfShowFragment", "onViewCreated start.");
    super.onViewCreated(view, savedInstanceState);
    if (needExternalInit)
    {
      Logger.d("MyselfShowFragment", "externalInitFragment when onViewCreated start.");
      externalInitFragment();
    }
  }

  public void setUserVisibleHint(boolean isVisibleToUser)
    {
    super.setUserVisibleHint(isVisibleToUser);
  }

  private boolean isNeedLogin() {
    return !LoginTool.getInstance().checkLogin();
  }

  // Notifies the download adapter, shows the download and history previews only when logged in,
  // and updates the FAQ and feedback rows. Without an active network it shows a toast; with one
  // and no login it asks LoginTool to try logging in.
  public void onResume() {
    Logger.i("MyselfShowFragment", "onResume");
    if (this.myDownloadOutAdapter != null) {
      this.myDownloadOutAdapter.notifyDataSetChanged();
    }

    if (LoginTool.getInstance().checkLogin()) {
      this.downloadPreListView.setVisibility(View.VISIBLE);
      this.historyPreListView.setVisibility(View.VISIBLE);
    } else {
      this.downloadPreListView.setVisibility(View.GONE);
      this.historyPreListView.setVisibility(View.GONE);
    }

    ShowFeedBack();
    showFaq();
    // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; getActiveNetworkInfo returns
    // null when no default network is up.
    ConnectivityManager manager = (ConnectivityManager)getActivity().getApplicationContext().getSystemService("connectivity");
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info == null) {
      ToastUtil.showToast(getActivity(), getString(R.string.m_network_error));
    } else {
      if (isNeedLogin()) {
        LoginTool.getInstance().tryLogin();
      }

    }

    // Starts a new countdown for the next pair of favourite count callbacks.
    this.colCount = 2;
    refreshUserVipInfo();

    // Clearing this lets the next getDataByGuest request server bookmarks again.
    if (isAddBookmark){
      isAddBookmark=false;
    }
    // One-shot flag: it is cleared before the broadcast, so each time it is set the progress
    // dialog is requested once.
    if (((Boolean)StaticClass.getSPData(App.getContext(), "isShowDialog", Boolean.valueOf(false))).
            booleanValue())
    {
      StaticClass.saveSPData(App.getContext(), "isShowDialog", Boolean.valueOf(false));
      Intent intent = new Intent("my_show_updateProgress_dialog");
      BroadcastManagerUtil.sendBroadcast(getActivity(), intent);
    }
    super.onResume();
  }

  // Reloads history only on the phone main activity, only when logged in and only while the last
  // history has not yet been handed over.
  public void showLastViewHistory() {
    Logger.d("MyselfShowFragment", "showLastViewHistory start.");
    if (((getActivity() instanceof PhoneMainActivity)) && (LoginTool.getInstance().checkLogin()) && (!this.mHadShowHistory) ) {
      Logger.d("MyselfShowFragment", "initData when onResume.");
      initDate(false);
    }
  }

  // Visibility follows StaticClass.isFaqOpen each time it is called, so a changed setting shows up
  // on the next resume.
  public void showFaq() {
    if (StaticClass.isFaqOpen()) {
      this.userbackLayout.setVisibility(View.VISIBLE);
    } else {
      this.userbackLayout.setVisibility(View.GONE);
    }
  }

  public void ShowFeedBack() {
    if (StaticClass.isFeedBackOpen())
      this.userFeedbackLayout.setVisibility(View.VISIBLE);
    else
      this.userFeedbackLayout.setVisibility(View.GONE);
  }

  // Entry point through which the host asks the page to load. Before onCreateView has finished it
  // only sets needExternalInit for onViewCreated. After that, when the activity is not in a login
  // it refreshes VIP info and loads history only with an active network; during a login it loads
  // history without that check.
  public void externalInitFragment()
  {
    Logger.i("MyselfShowFragment", "externalInitFragment start.");
    ShowFeedBack();
    showFaq();
    if (!this.hasInitView) {
      this.needExternalInit = true;
    } else {
      this.needExternalInit = false;

      if (!((BaseActivity)this.getActivity()).isLogining()) {
        refreshUserVipInfo();
        ConnectivityManager manager = (ConnectivityManager)getActivity().getApplicationContext().getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
          Logger.d("MyselfShowFragment", "initData when externalInitFragment.");
          initDate(false);
        }
      } else {
        Logger.d("MyselfShowFragment", "initData when onResume.externalInitFragment");
        initDate(false);
      }
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  // Logged out: reloads the stored account fields and hides the name text only when offline and a
  // nick name or a non-empty login user name is stored, otherwise shows it; the avatar goes back
  // to the default. Logged in with a login user name: loads headPicUrl into the avatar, with the
  // default image as placeholder, and hides the name text.
  private void initAccountView() {
    if (getActivity() != null) {
      if (!LoginTool.getInstance().checkLogin())  {
        ConnectivityManager manager = (ConnectivityManager)getActivity().getApplicationContext().getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        userName = AesCryptUtils.decrypt(Preferences.getString("userName_new", null));
        loginUserName = Preferences.getString("loginUserName_new", null);
        nickName = AesCryptUtils.decrypt(Preferences.getString("nickName_new", null));
        if ((info == null) && (nickName != null))
          profileMailBox.setVisibility(View.GONE);
        else if ((info == null) && (loginUserName != null) && (!loginUserName.equals("")))
          profileMailBox.setVisibility(View.GONE);
        else
          profileMailBox.setVisibility(View.VISIBLE);
        profileAvatar.setImageResource(R.mipmap.my_vip_loin);
      }
      else if (loginUserName != null) {
        UrlImageViewHelper.setUrlDrawable(profileAvatar, headPicUrl, R.mipmap.my_vip_loin);
        profileMailBox.setVisibility(View.GONE);
      }
    }
  }

  // Rereads local history and resets hisNum before branching on login state in getDataByGuest.
  private void initDate(boolean runOutFlow) {
    Logger.d("MyselfShowFragment", "initDate start.");
    this.bookList = this.historyDb.getHistoryList();
    this.hisNum = 0;
    getDataByGuest(runOutFlow);
  }

  // The adapter is built once; each later call only re-queries.
  private void showFavoritePreview() {
    if (this.favoritePreAdapter == null) {
      LinearLayoutManager manager = new LinearLayoutManager(getContext());
      manager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.favoritePreListView.setLayoutManager(manager);
      this.favoritePreAdapter = new FavoritePreAdapter(this.mContext);
      this.favoritePreListView.setAdapter(this.favoritePreAdapter);
    }
    queryFavorite();
  }

  // Logged out, the favourites preview is just hidden. Logged in, the mine service is looked up by
  // name and queried. The callback can fire more than once, once from cache and once from the
  // network, marked by EXT_GET_FAVORITE_FROM_CACHE; results without that key are always applied. A
  // null list is only logged and leaves the old favourites in place.
  private void queryFavorite() {
    Logger.d("MyselfShowFragment", "queryFavorite start.");
    if (!LoginTool.getInstance().checkLogin()) {
      this.favoritePreListView.setVisibility(View.GONE);
    } else {
      this.favoritePreListView.setVisibility(View.VISIBLE);
      mineService = (IServiceMine)Framework.getInstance().findService("mine.IServiceMine");
      mineService.queryFavorites(new IQueryFavoritesCallback() {
            // Belongs to this one callback instance, so each queryFavorite call tracks its own
            // network result.
            private boolean networkResultReceived = false;

            public final void onQueryResult(final boolean success, final List<Vod> vodList, Map<String, String> extInfos) {
              if (vodList == null) {
                  Logger.d("MyselfShowFragment", "the query list is null.");
              } else {
                if ((extInfos != null) && (extInfos.containsKey("EXT_GET_FAVORITE_FROM_CACHE"))) {
                  Logger.d("MyselfShowFragment", "ext infos: " + extInfos);
                  if (Boolean.valueOf(extInfos.get("EXT_GET_FAVORITE_FROM_CACHE")).booleanValue()) {
                    // a cached result arriving after the network result is ignored
                    if (this.networkResultReceived) {
                      return;
                    }
                  } else {
                    this.networkResultReceived = true;
                  }
                }
                // Results arrive off the UI thread and are dropped when the fragment is no longer
                // attached.
                final android.app.Activity activity = getActivity();
                if (activity == null) {
                  return;
                }
                activity.runOnUiThread(new Runnable() {
                      public final void run() {
                        MyselfShowFragment.this.handleQueryResult(success, vodList);
                      }
                    });
              }
            }
          });
    }
  }

  // Replaces the favourites with the new list and posts it on the common event bus under type
  // FavoriteActivity, so a listener for that type gets the same list. Callers pass only non-null
  // lists.
  private void handleQueryResult(boolean success, List<Vod> vodList) {
    Logger.d("MyselfShowFragment", "handleQueryResult start.");
    this.favoriteList.clear();
    this.favoriteList.addAll(vodList);
    this.favoritePreAdapter.setVods(this.favoriteList);
    this.favoritePreAdapter.notifyDataSetChanged();

    EventMessage message = new EventMessage("FavoriteActivity");
    EventValue value = new EventValue();
    value.setObj(this.favoriteList);
    message.setValue(value);
    EventBusFactory.getInstance().getCommon().getPublisher().post(message);
  }

  // Builds the download adapter once; onResume notifies it on every return to the page.
  private void showDownloadPreview()
  {
    Logger.d("MyselfShowFragment", "showDownloadPreview !");
    if (this.myDownloadOutAdapter == null) {
      LinearLayoutManager manager = new LinearLayoutManager(getContext());
      manager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.downloadPreListView.setLayoutManager(manager);
      this.myDownloadOutAdapter = new DownloadAdapter(this.mContext);
      this.downloadPreListView.setAdapter(this.myDownloadOutAdapter);
    }
  }

  // Asks the personal controller for VOD bookmarks and marks the history as server-sourced; the
  // list itself arrives later.
  private void getDataByUser(boolean runOutFlow)
  {
    Logger.d("MyselfShowFragment", "getDataByUser start.");
    controller.getBookmarks(BookmarkType.VOD_BOOKMARK, runOutFlow);
    this.isFromDB = false;
  }

  // Logged in: with local rows and a network, it starts uploading the last local row as a
  // bookmark, then requests server bookmarks unless the upload chain has already done so. Logged
  // out: it reloads the stored account fields; offline with a nick name stored, it asks the
  // controller for bookmarks with runOutFlow true; otherwise it builds the list from local rows
  // that are not marked deleted.
  private void getDataByGuest(boolean runOutFlow) {
    Logger.d("MyselfShowFragment", "getDataByGuest start.");
    if (LoginTool.getInstance().checkLogin()) {
      NetworkInfo info = ((ConnectivityManager)getActivity().getApplicationContext().
              getSystemService("connectivity")).getActiveNetworkInfo();
      if ((this.bookList != null) && (this.bookList.size() > 0) && (LoginTool.getInstance().
              checkLogin()) && (info != null))
      {
        // The last row goes first; onAddBookmarkResult removes it and moves on to the new last
        // row.
        this.mHistoryEntity = this.bookList.get(-1 + this.bookList.size());
        // playTime is in milliseconds and becomes whole seconds, for example "95500" becomes 95.
        // Both playTime and bookmarkType must be decimal strings, or parseInt throws
        // NumberFormatException.
        this.vodBookmarkController.addBookmark(this.mHistoryEntity.contentId, this.mHistoryEntity.subContentId, 
                Integer.parseInt(this.mHistoryEntity.playTime) / 1000, Integer.parseInt(this.mHistoryEntity.bookmarkType));
      }
      if (!isAddBookmark) {
        getDataByUser(runOutFlow);
      }
    }
    else {
        ConnectivityManager manager = (ConnectivityManager)getContext().getApplicationContext().getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        userName = AesCryptUtils.decrypt(Preferences.getString("userName_new", null));
        loginUserName = Preferences.getString("loginUserName_new", null);
        nickName = AesCryptUtils.decrypt(Preferences.getString("nickName_new", null));
        if ((info == null) && (nickName != null)){
          controller.getBookmarks(BookmarkType.VOD_BOOKMARK, true);
        } else {
          this.mBookmarkList.clear();
          if (this.bookList != null) {
            for (HistoryEntity entity : this.bookList) {
              // A deleteFlag of "1" marks a deleted row; the flag has to be non-null because
              // equals is called on it.
              if (!entity.deleteFlag.equals("1")) {
                ComboBookmark bookmark = SerializeUtil.deserializeBookmark(entity.bookmarkJson);
                if ((bookmark != null) && (bookmark.myself != null)) {
                  this.mBookmarkList.add(bookmark);
                }
              }
            }
          }
          // The non-empty list goes to the main activity once, so its last-history display is set
          // up a single time.
          if ((!this.mHadShowHistory) && (!this.mBookmarkList.isEmpty())) {
              ((BaseMainActivity)getActivity()).initLastHistory(this.mBookmarkList);
              this.mHadShowHistory = true;
          }
        this.hisNum = this.mBookmarkList.size();
        checkNoData(this.mBookmarkList.isEmpty());
        }
        isFromDB = true;
      }
  }

  // Keeps hisNum at 100 at most, hides the history preview when the list is empty, and rebinds the
  // adapter to the current list.
  @SuppressLint({"NewApi"})
  private void checkNoData(boolean noData) {
    if (this.hisNum > 100)
      this.hisNum = 100;
    Logger.i("MyselfShowFragment", "checkNoData = " + noData);
    if (noData)
      this.historyPreListView.setVisibility(View.GONE);
    else
      this.historyPreListView.setVisibility(View.VISIBLE);
    this.historyAdapters.bookmarks = this.mBookmarkList;
    this.historyAdapters.notifyDataSetChanged();
    this.layout.requestLayout();
    }

  // Drops queued UPDATEUI and count messages so header updates do not run while the page is
  // paused.
  public void onPause() {
    super.onPause();
    this.updateUIHandler.removeCallbacksAndMessages(null);
  }

  // Reverses what onCreateView set up: the event subscription, the local receiver, and the
  // controller's running tasks.
  public void onDestroy() {
    this.mSubscriber.unregister();
    BroadcastManagerUtil.unregisterReceiver(getActivity(), this.receiver);
    Logger.d("MyselfShowFragment", "onDestroy(), this:" + this);
    if (this.controller != null) {
      this.controller.cancelAllTask();
    }
    super.onDestroy();
  }

  // The feedback and FAQ inputs are read before the fast-click check. Profile, history, download
  // and favourite rows send logged-out users to login, while the VIP, settings, FAQ and feedback
  // rows open for anyone.
  @SuppressWarnings("ConstantConditions")
  public void onClick(View v) {
    String mobileWebDomainUrl = StaticClass.userReback();
    String curLanguage = (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
    String uId = SessionService.getInstance().getSession().getUserIdValue();
    if (StaticClass.isFastClick()) {
      Logger.d("MyselfShowFragment", "Fast click !");
      return;
    }
    Intent intent;
    switch (v.getId())
    {
    default:
      return;
    case R.id.menu_opr:
    case R.id.name_mailbox:
      if (!LoginTool.getInstance().checkLogin()) {
          Logger.d(TAG, "click event, do login.");
          startLoginActivity();
      }
      else {
          Logger.d(TAG, "click event, go to VIP.");
          startVIPActivity();
      }
      return;
    case R.id.vip_layout:
      startVIPActivity();
      return;
    case R.id.history_layout:
      if (!LoginTool.getInstance().checkLogin()) {
          startLoginActivity();
      } else {
          // Recomputed at click time so the count matches the list as it is now.
          this.hisNum = this.mBookmarkList.size();
          intent = new Intent(getActivity(), MyHistoryActivity.class);
          intent.putExtra("isFromDB", this.isFromDB);
          intent.putExtra("HisNum", this.hisNum);
          startActivity(intent);
      }
      return;
    case R.id.download_layout:
      if (!LoginTool.getInstance().checkLogin()) {
          startLoginActivity();
      } else {
          startActivity(new Intent(getActivity(), DownloadActivity.class));
      }
      return;
    case R.id.favorite_layout:
      if (!LoginTool.getInstance().checkLogin()) {
          Logger.d(TAG, "click event, do login.");
          startLoginActivity();
          return;
      }
        Intent favorite = new Intent(getActivity(), FavoriteActivity.class);
        // Passes the current preview list as a JSON string so FavoriteActivity opens with the same
        // items.
        favorite.putExtra("favoriteList", JSONParser.toJSON(favoriteList));
        startActivity(favorite);
        return;
    case R.id.feedback_layout:
      // For example, language en and user id 123 give <domain>/feedback.html?lang=en&phone=123;
      // without a user id the phone parameter is left out.
      String jumpUrlFeed = mobileWebDomainUrl + "/feedback.html?lang=" + curLanguage;
      if (!TextUtils.isEmpty(uId)) {
        jumpUrlFeed = jumpUrlFeed + "&phone=" + uId;
      }
      Logger.d(TAG, "mobileWebDomainUrl:" + mobileWebDomainUrl + ",curLanguage:" + curLanguage
          + ",jumpUrlFeed:" + jumpUrlFeed + ",isEmpty:" + TextUtils.isEmpty(mobileWebDomainUrl));
      // With an empty domain nothing is opened, since the URL would have no host.
      if (!TextUtils.isEmpty(mobileWebDomainUrl)) {
        intent = new Intent(getActivity(), AgreementActivity.class);
        // AgreementActivity receives isSetting 3 for feedback and 2 for FAQ, along with the built
        // URL.
        intent.putExtra("isSetting", 3);
        intent.putExtra("url", jumpUrlFeed);
        startActivity(intent);
      }
      return;
    case R.id.faq_layout:
      String jumpUrl = mobileWebDomainUrl + "/faq.html?lang=" + curLanguage;
      if (!TextUtils.isEmpty(uId)) {
          jumpUrl = jumpUrl + "&phone=" + uId;
      }
      Logger.d(TAG, "mobileWebDomainUrl:" + mobileWebDomainUrl + ",curLanguage:" + curLanguage
          + ",jumpUrl:" + jumpUrl + ",isEmpty:" + TextUtils.isEmpty(mobileWebDomainUrl));
      if (!TextUtils.isEmpty(mobileWebDomainUrl)) {
        intent = new Intent(getActivity(), AgreementActivity.class);
        intent.putExtra("isSetting", 2);
        intent.putExtra("url", jumpUrl);
        startActivity(intent);
      }
      return;
    case R.id.setting_layout:
      startActivity(new Intent(getActivity(), MySettingNewActivity.class));
      return;
    }
  }

  private void startVIPActivity() {
    SubscribeHelper.getInstance().openVipPage("other");
  }

  private void startLoginActivity() {
    LoginTool.getInstance().startLoginActivity("my", "", "");
  }

  // Records where a touch starts and, on move, calls requestDisallowInterceptTouchEvent(true) on
  // the main activity's ViewPager, which keeps it and its parents from taking over the drag. It
  // returns false so the touched view still handles the event.
  public boolean onTouch(View v, MotionEvent event)
  {
    switch (event.getAction()) {
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      this.flag = false;
      break;
    case MotionEvent.ACTION_DOWN:
      this.current = event.getRawY();
      this.currentX = event.getX();
      this.flag = true;
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.mviewPage == null) {
        PhoneMainActivity activity = (PhoneMainActivity)getActivity();
        if (activity != null) {
          this.mviewPage = activity.getViewPager();
        }
      }
      if (this.mviewPage != null) {
        this.mviewPage.requestDisallowInterceptTouchEvent(true);
      }
      break;
    }

    return false;
  }

  // Same throttling and bounds check as the adapter's item listener, then the same play decision.
  public void onItemClick(AdapterView<?> parent, View itemview, int position, long id) {
    if ((!TimeThrottle.isWithinInterval(CLICK_TIME)) && (position < this.mBookmarkList.size())) {
        ComboBookmark comboBookmark = this.mBookmarkList.get(position);
        playDownloadOrOnline(comboBookmark);
    }
  }

  // Chooses between opening the detail page and playing a downloaded copy for a history item.
  private void playDownloadOrOnline(ComboBookmark comboBookmark) {
    com.huawei.videocloud.sdk.mem.bean.Vod vod = comboBookmark.myself;
    if (vod != null)
    {
      this.taskEntity = this.helper.getRecord(vod.getId());
    }

    ConnectivityManager connectivityManager = 
            (ConnectivityManager)this.mContext.getApplicationContext().getSystemService("connectivity");
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // Plays online unless there is a download record with a task id and status 1, and there
    // is no active network. taskEntity is only refreshed when the bookmark has a myself Vod.
    if ((this.taskEntity == null) || (this.taskEntity.contentId == null) || (this.taskEntity.status != 1) || (networkInfo != null)) {
        Logger.i("MyselfShowFragment", "play online");// 播放在线视频
        VodUtil.getInstance().goToComboBookmarkDetail(this.getActivity(), comboBookmark);
    } else if (vod != null) {
        authoriationBookMarkFirst(this.taskEntity.contentId, vod);// 播放本地缓存
    }
  }

  private void authoriationBookMarkFirst(String taskId, com.huawei.videocloud.sdk.mem.bean.Vod vod) {
    com.huawei.videocloud.sdk.mem.bean.Vod seriesVod;
    String vodId;


    PlayerCore.setStartTime(System.currentTimeMillis());
    PlayerCore.resetFirstPlayTime();
    vodId = vod.getId();
    this.playable = new Playable();
    this.playable.videoType = VideoEnum.VOD;
    this.playable.title = ("offline://" + taskId);
    this.playable.isFavorite = true;

    DownloadTask task = DownloadManagerHolder.getInstance().getTask(taskId);
    if (task != null)
    {
      this.playable.vod = vod;
      Picture picture = new Picture();
      picture.setTitle(task.mTitle);
      picture.setPoster(task.mPosterUri);
      if (!"NA_FATEHER_ID".equals(task.fatherVodid))
      {
        vodId = task.fatherVodid;
        seriesVod = new com.huawei.videocloud.sdk.mem.bean.Vod();
        seriesVod.setId(task.fatherVodid);
        seriesVod.setName(task.fatherVodname);
        seriesVod.setPicture(picture);
        // taskType and taskSitcom must be decimal strings, or parseInt throws.
        seriesVod.setVodType(Integer.parseInt(task.taskType));
        vod.setVodType(Integer.parseInt(task.taskType));
        vod.setSitcomNumber(Integer.parseInt(task.taskSitcom));
        this.playable.videoType = VideoEnum.SERIES;
        this.playable.nextVod = seriesVod;
      }
    }
    this.downloadVodBookMarkTime = 0;
    HistoryEntity historyEntity = HistoryDao.getInstance(getActivity()).getHistoryByVodId(vodId);// 视频离线播放处理
    if (historyEntity != null )
    {
        ComboBookmark bookmark = SerializeUtil.deserializeBookmark(historyEntity.bookmarkJson);
        if ((bookmark != null) && (bookmark.bookmark != null)) {
          // The stored bookmark time is in seconds; for example 42 becomes a 42000 ms start
          // position.
          this.downloadVodBookMarkTime = (1000 * bookmark.bookmark.getTime());
        }
    }

    this.playable.playPosition = this.downloadVodBookMarkTime;

    // The preference keyed by task id defaults to isGone-true when absent. isGone-not-exist shows
    // the off-shelf toast, isGone-false opens nothing, and any other value, the default included,
    // starts the player.
    String goneState = Preferences.getString(taskId, "isGone-true");
    if (!"isGone-false".equals(goneState)) {
      if ("isGone-not-exist".equals(goneState)) {
        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.m_detail_off_shelf));
      } else {
        Intent intent = new Intent(mContext, PlayerFullActivity.class);
        intent.putExtra("Playable", this.playable);
        mContext.startActivity(intent);
      }
    }
  }

  // Rebuilds history as local non-deleted rows first, then server bookmarks whose key Vod (parent
  // if present, else myself) is not among the local key Vods. List.contains relies on Vod.equals,
  // while the later pass compares parent ids as strings, so a server episode whose series matches
  // a local row by id is dropped as well.
  public void getBookmarkSucceed(final List<ComboBookmark> bookmarkList) {
    Logger.i("MyselfShowFragment", "getBookmarkSucceed");
    this.mBookmarkList.clear();
    this.localHistoryVodList.clear();
    this.localParentHistoryVodList.clear();
    if (this.bookList != null) {
      for (final HistoryEntity entity : this.bookList ) {
        if (!entity.deleteFlag.equals("1")) {
          ComboBookmark bookmark = SerializeUtil.deserializeBookmark(entity.bookmarkJson);
          if ((bookmark != null) && (bookmark.myself != null))  {
            this.mBookmarkList.add(bookmark);
          }
        }
      }
    }
    // Collects the key Vod of every decodable local entry, including ones flagged deleted, for the duplicate
    // checks below.
    if ((this.bookList != null) && (this.bookList.size() > 0)) {
      for (final HistoryEntity entity : this.bookList) {
        ComboBookmark comboBookmark = SerializeUtil.deserializeBookmark(entity.bookmarkJson);
        if (comboBookmark == null) {
          continue;
        }
        com.huawei.videocloud.sdk.mem.bean.Vod myself = comboBookmark.myself;
        if (comboBookmark.parent != null) {
          myself = comboBookmark.parent;
        }
        this.localHistoryVodList.add(myself);
        this.localParentHistoryVodList.add(comboBookmark);
      }
    }
    // Indices from localCount up to the end hold server entries, so only those are checked for
    // duplicates.
    int localCount = this.mBookmarkList.size();
    for (ComboBookmark bookmark : bookmarkList) {
        if ((bookmark != null) && (bookmark.myself != null)) {
            com.huawei.videocloud.sdk.mem.bean.Vod myself = bookmark.myself;
            if (bookmark.parent != null) {
                myself = bookmark.parent;
            }
            if (!this.localHistoryVodList.contains(myself)) {
                this.mBookmarkList.add(bookmark);
          }
        }
    }
    if (this.localParentHistoryVodList.size() > 0) {
      List duplicateBookmarks = new ArrayList();
      // Server entries after the local ones at the start of mBookmarkList are checked
      // against local entries by parent id. Any that share a series with a local entry are
      // collected and then removed, so one series does not show twice.
      for (int i = localCount; i < this.mBookmarkList.size(); i++) {
        ComboBookmark serverBookmark = this.mBookmarkList.get(i);
        for (ComboBookmark localBookmark : this.localParentHistoryVodList) {
            if ((serverBookmark.parent != null) && (localBookmark.parent != null) && (localBookmark.parent.getId().equals(serverBookmark.parent.getId()))) {
                duplicateBookmarks.add(serverBookmark);
                break;
          }
        }
      }
      if (duplicateBookmarks.size() > 0) {
        for (int i = 0; i < duplicateBookmarks.size(); i++) {
          this.mBookmarkList.remove(duplicateBookmarks.get(i));
        }
      }
    }

    if (!this.mHadShowHistory) {
      ((BaseMainActivity)getActivity()).initLastHistory(this.mBookmarkList);
      this.mHadShowHistory = true;
    }
    // Unless hisNum is already above 100 it takes the merged size; checkNoData then caps it, so
    // 130 merged entries end up as 100.
    if (this.hisNum > 100) {
      this.hisNum = 100;
    } else {
      this.hisNum = this.mBookmarkList.size();
    }
    checkNoData(this.mBookmarkList.isEmpty());
  }

  public void deleteBookmarkSucceed()
  {
  }

  public void clearBookmarkSucceed()
  {
  }

  public void clearBookmarkFailed(int errorCode, ErrorResult errorResult)
  {
  }

  public void onException(int errorCode)
  {
  }

  // Each favourite count callback decrements the countdown; for example 3 channels and then 5 VODs
  // take it from 2 to 1 to 0 and post 8. A further callback before onResume resets it takes it
  // below zero, and nothing is posted.
  public void queryChannelFavoriteSucceed(List<Channel> channelList) {
    this.colCount -= 1;
    this.colChannelNum = channelList.size();
    if (this.colCount == 0)
    {
      Message message = new Message();
      message.what = UPDATE_NUM;
      message.arg1 = (this.colChannelNum + this.colNum);
      this.updateUIHandler.sendMessage(message);
    }
  }

  // Same countdown as the channel callback, filling in the VOD share of the sum.
  public void queryVODFavoriteSucceed(List<com.huawei.videocloud.sdk.mem.bean.Vod> vodList) {
    this.colCount -= 1;
    this.colNum = vodList.size();
    if (this.colCount == 0)
    {
      Message message = new Message();
      message.what = UPDATE_NUM;
      message.arg1 = (this.colChannelNum + this.colNum);
      this.updateUIHandler.sendMessage(message);
    }
  }

  public void queryContentFavouriteSucceed(List<Content> contentList)
  {
  }

  public void onQueryBookmark(int resultCode)
  {
  }

  public void onQueryBookmarkException(Exception exception)
  {
  }

  // Continues the upload chain started in getDataByGuest. On success it deletes the uploaded row
  // from the database and from bookList, then uploads the new last row; with 3 rows that means 3
  // uploads and then one server request. When no rows are left it requests server bookmarks and
  // sets isAddBookmark. On failure the chain stops here.
  public void onAddBookmarkResult(boolean success)
  {
    if (success) {
      this.historyDb.removeHistory(this.mHistoryEntity.vodId, "vodid");
      if ((this.bookList != null) && (this.bookList.size() > 0)) {
        this.bookList.remove(-1 + this.bookList.size());
      }
      if ((this.bookList != null) && (this.bookList.size() > 0)){
        this.mHistoryEntity = this.bookList.get(-1 + this.bookList.size());
        this.vodBookmarkController.addBookmark(this.mHistoryEntity.contentId, this.mHistoryEntity.subContentId,
                Integer.parseInt(this.mHistoryEntity.playTime) / 1000, Integer.parseInt(this.mHistoryEntity.bookmarkType));
      } else {
        getDataByUser(false);
        this.isAddBookmark = true;
        }
    }
  }

  public void onStop()
  {
    super.onStop();
  }

  // Counts subscriptions, leaving out those with price object type 2 and no content id; for
  // example 4 subscriptions with one such entry give 3. getPriceObjectType must be non-null, or
  // intValue throws. The count is posted with code 3, the value of UPDATE_PURNUM.
  public void queryOrderSecceed(List<SubscriptionInfo> subscriptionList) {
    this.purVipCount = subscriptionList.size();
    Log.i("MyselfShowFragment", "queryOrderSecceed");
    for (int i = 0; i < subscriptionList.size(); i++) {
      SubscriptionInfo subscriptionInfo = (SubscriptionInfo)subscriptionList.get(i);
      if ((subscriptionInfo.getPriceObjectType().intValue() == 2) && 
              (subscriptionInfo.getContentId() == null))
      {
        this.purVipCount -= 1;
      }
    }

    Message message = new Message();
    message.what = 3;
    message.arg1 = this.purVipCount;
    this.updateUIHandler.sendMessage(message);
  }

  public void queryOrderFailed(int errorCode, ErrorResult errorResult)
  {
  }

  public void onOrderException(int errorCode)
  {
  }

  public void onOptionsMenuClosed(Menu menu) {
    super.onOptionsMenuClosed(menu);
  }

  // Reloads history only when offline, through getDataByGuest with runOutFlow true, and clears the
  // applogin flag in both cases.
  public void refresh() {
    Logger.i("MyselfShowFragment", "refresh");
    ConnectivityManager connectivityManager = (ConnectivityManager)this.mContext.getApplicationContext().getSystemService("connectivity");
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if (info == null) {
      getDataByGuest(true);
    }
    StaticClass.saveSPData(App.getContext(), "applogin", Boolean.valueOf(false));
  }

  // Parses a 14-digit yyyyMMddHHmmss string; it returns null for null input and, after logging,
  // for text that does not parse.
  private Date stringToDate(String dateStr) {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    Date date = null;
    if (dateStr != null) {
      try {
          date = format.parse(dateStr);
      } catch (ParseException e) {
          Logger.e(TAG, e.toString());
      }
    }
    return date;
  }

  // Resets mHadShowHistory so the last history is handed over again after a login. Only when
  // runOutFlow is set does it reload history, passing true when offline and false when a network
  // is active, and then clear the applogin flag.
  public void loginFinish(String userAccount, boolean runOutFlow) {
    super.loginFinish(userAccount, runOutFlow);
    this.mHadShowHistory = false;
    if (!runOutFlow) {
      return;
    }
    Logger.i("MyselfShowFragment", "loginFinish");
    ConnectivityManager manager = (ConnectivityManager)this.mContext.getApplicationContext().getSystemService("connectivity");
    if (manager.getActiveNetworkInfo() == null) {
      initDate(true);
    } else {
      initDate(false);
    }
    StaticClass.saveSPData(App.getContext(), "applogin", Boolean.valueOf(false));
  }

  // Applies the list carried in the event when there is one and re-queries otherwise; the carried
  // object must be a List, or the cast throws.
  private void handleDeleteFavoriteEvent(EventMessage message) {
    Logger.d("MyselfShowFragment", "handleDeleteFavoriteEvent start.");
    EventValue value = message.getValue();
    if (value == null) {
      queryFavorite();
    } else {
      List vodList = (List)value.getObj();
      if (vodList == null) {
        queryFavorite();
      } else {
        this.favoriteList.clear();
        this.favoriteList.addAll(vodList);
        this.favoritePreAdapter.setVods(this.favoriteList);
        this.favoritePreAdapter.notifyDataSetChanged();
      }
    }
  }

  // Logged in: shows the session user id as the name text, and when the subscribe service reports
  // VIP it sets the VIP avatar and shows the subscribed product's name; otherwise it sets the
  // default avatar and hides that text. Logged out: shows the login prompt and the default avatar.
  private void refreshUserVipInfo() {
    Logger.d("MyselfShowFragment", "refreshUserVipInfo");
    String userId = SessionService.getInstance().getSession().getUserIdValue();
    if (LoginTool.getInstance().checkLogin()) {
      this.profileMailBox.setText(userId);
      this.profileMailBox.setTextColor(getResources().getColor(R.color.c3));
      IServiceSubscribe serviceSubscribe = 
              (IServiceSubscribe)Framework.getInstance().
              findService("subscribe.IServiceSubscribe");
      if (serviceSubscribe.isVip()) {
        Order vipOrder = serviceSubscribe.getSubscribedProduct();
        this.profileAvatar.setImageResource(R.mipmap.my_vip_login_h);
        this.vipDaysView.setVisibility(View.VISIBLE);
        this.vipDaysView.setText(vipOrder.getName());
      } else {
        this.profileAvatar.setImageResource(R.mipmap.my_vip_loin);
        if (this.vipDaysView.getVisibility() == View.VISIBLE) {
          this.vipDaysView.setVisibility(View.GONE);
        }
      }
    } else {
      this.profileMailBox.setText(getResources().getString(R.string.m_my_login));
      this.profileMailBox.setTextColor(getResources().getColor(R.color.c3));
      this.profileAvatar.setImageResource(R.mipmap.my_vip_loin);
      if (this.vipDaysView.getVisibility() == View.VISIBLE) {
        this.vipDaysView.setVisibility(View.GONE);
      }
    }
  }
}
