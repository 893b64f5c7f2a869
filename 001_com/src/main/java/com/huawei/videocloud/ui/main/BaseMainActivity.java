/*
 * Base activity for the main screen that builds the bottom tab bar, shows the latest watch-history
 * entry and handles the double-press exit. onCreate inflates the layout, hides the top menu,
 * registers the relogin, logout and update receivers and warns when there is no network; onDestroy
 * unregisters those receivers. Subclasses call initMainGridView with their tab list: it builds
 * labels and then equal-width tab views, and each tab click goes through setFocus, which restyles
 * the tabs, before reaching the abstract clickTab. initLastHistory turns bookmarks into
 * HistoryRecord entries, picks the latest by its yyyyMMddHHmmss timestamp and hands it to the
 * history layout through mHandler. A back press within three seconds of a recorded first press
 * either sends the task to the background or broadcasts exit, resets session state and ends the
 * process.
 */
package com.huawei.videocloud.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.ability.http.TurcellTrustManager;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.player.stats.SqmReporter;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.main.view.MainHistoryLayout;
import com.huawei.videocloud.ui.mine.history.model.HistoryRecord;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public abstract class BaseMainActivity extends BaseActivity
{

    private static final String TAG = "BaseMainActivity";

    private MainHistoryLayout historyLayout = null;

    protected ToastUtil mExitToast = null;

    public static final String LOGOUT_BROADCAST = "com.huawei.himovie.permission.logout.broadcast";

    /**
     * Handles message 4369 by pushing mHistory into the history layout; dealComboBookmarks assigns
     * mHistory before it sends that message, so the handler reads the value just computed.
     */
    private ViewHandler mHandler = new ViewHandler()
    {
        
        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 更新最近一条观看历史
                case 4369:
                    historyLayout.setHistory(mHistory);
                    break;
                default:
                    break;
            }
        }
    };

    private HistoryRecord mHistory;
    
    private LinearLayout mainLinear;
    
    /**
     * Tab labels, appended by initResIsArrays in mTabList order and read by index in
     * addLinearView, so label i belongs to tab i.
     */
    private List<String> categorynames = new LinkedList<String>();
    
    private int mTabCount = 0;
    
    /**
     * Four slots, one per tab position; addLinearView overwrites each slot with the icon matching
     * the tab type at that position.
     */
    private int[] tabIconIdArry = {R.mipmap.nav_home_n, R.mipmap.nav_discover_n, R.mipmap.nav_live_n,
        R.mipmap.nav_my_n};
    private int[] tabIconFocusIdArry = {R.mipmap.nav_home_h, R.mipmap.nav_discover_h,
            R.mipmap.nav_live_h, R.mipmap.nav_my_h};
    private View[] views;
    /**
     * Starts at HOME, so a first setFocus(HOME) matches it and changes nothing.
     */
    private MainFragmentHolder.FragmentType lastFocusedTab = MainFragmentHolder.FragmentType.HOME;
    private List<MainFragmentHolder.FragmentType> mTabList;
    /**
     * Set to the loop index while tabs are built, so afterwards it holds the last tab index; the
     * click handler reads its own index from the view tag instead.
     */
    private int position = 0;
    /**
     * Receives the previously focused tab each time setFocus switches focus.
     */
    private MainFragmentHolder.FragmentType saveSelectTab = MainFragmentHolder.FragmentType.HOME;
    protected Intent mServiceIntent;
    private View viewMainTopMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置窗体显示全部图片
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_main);
        // The top menu stays hidden until initMainGridView receives a non-empty tab list.
        viewMainTopMenu=findViewById(R.id.main_top_menu);
        viewMainTopMenu.setVisibility(View.GONE);
        historyLayout = (MainHistoryLayout) findViewById(R.id.main_history_layout);
        
        // Also registers the logout receiver; both, plus the update receiver below, are
        // unregistered in onDestroy.
        registerReLoginReceiver();
        
        registerUpdateReceiver();
        mExitToast = new ToastUtil();
        // A network type of -1 is treated as no connection and only produces a toast; creation
        // continues.
        if (-1 == NetWorkUtils.getCurrentNetType(this))
        {
            ToastUtil.showToast(BaseMainActivity.this,
                    getResources().getString(R.string.m_network_error));
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.i(TAG, "onResume-----");
    }

    /**
     * Skips the bookmarks once the layout already reports history, so a later bookmark list does
     * not replace the entry already shown.
     */
    public void initLastHistory(List<ComboBookmark> bookmarks)
    {
        if (!historyLayout.hasHistory)
        {
            dealComboBookmarks(bookmarks);
        }
    }

    protected void initMainGridView(List<MainFragmentHolder.FragmentType> fragmentTypeList)
    {
        mainLinear=(LinearLayout)findViewById(R.id.main_bottom_container);
        // A null or empty list hides the top menu and builds no tabs.
        if (null == fragmentTypeList || fragmentTypeList.isEmpty())
        {
            viewMainTopMenu.setVisibility(View.GONE);
            return;    
        }
        viewMainTopMenu.setVisibility(View.VISIBLE);
        // Cleared so a repeated call does not append labels after old ones, which would shift the
        // index-based lookup in addLinearView.
        categorynames.clear();
        mTabCount = fragmentTypeList.size();
        this.mTabList=fragmentTypeList;
        // Labels must exist before addLinearView, which reads categorynames.get(i) for each tab.
        initResIsArrays();
        addLinearView();
    }
    
    private void addLinearView()
    {
        // Indexed by tab position; setBackgroundImage finds a tab's view through this array.
        views = new View[mTabCount];
        // Maps each position to its type's icons, e.g. [HOME, LIVE, MY] gets home, live and my
        // icons at indexes 0, 1 and 2.
        for (int i = 0; i < mTabList.size(); i++)
        {
            if (mTabList.get(i).equals(MainFragmentHolder.FragmentType.HOME))
            {
                tabIconIdArry[i]=R.mipmap.nav_home_n;
                tabIconFocusIdArry[i]=R.mipmap.nav_home_h;
            }else if(mTabList.get(i).equals(MainFragmentHolder.FragmentType.LIVE)){
                tabIconIdArry[i]=R.mipmap.nav_live_n;
                tabIconFocusIdArry[i]=R.mipmap.nav_live_h;
            }else if(mTabList.get(i).equals(MainFragmentHolder.FragmentType.DISCOVER)){
                tabIconIdArry[i]=R.mipmap.nav_discover_n;
                tabIconFocusIdArry[i]=R.mipmap.nav_discover_h;
            }else if(mTabList.get(i).equals(MainFragmentHolder.FragmentType.MY)){
                tabIconIdArry[i]=R.mipmap.nav_my_n;
                tabIconFocusIdArry[i]=R.mipmap.nav_my_h;
            }
        }
        
        // With three tabs, for example, index 3 is the slot after the last tab and receives the
        // normal MY icon.
        if (mTabCount < 4)
        {
        	// 最后一个菜单之后的位置使用"MY"菜单图标
            tabIconIdArry[mTabCount] = R.mipmap.nav_my_n;
        }
       for (int i = 0; i < mTabCount; i++)
        {
            position = i;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.main_bottom_item, null);
            
            LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.menu_main);
            
            ImageView menu_icon = (ImageView) convertView.findViewById(R.id.menu_icon);
            
            TextView menu_name = (TextView) convertView.findViewById(R.id.menu_name);
            
            menu_icon.setAdjustViewBounds(false);
            menu_name.setText(categorynames.get(i));
            menu_icon.setVisibility(View.VISIBLE);
            menu_icon.setImageResource(tabIconIdArry[i]);
            menu_name.setVisibility(View.VISIBLE);
            
            // Each item gets an equal share of the display width, e.g. 1080 px over 4 tabs gives
            // 270 px, and a fixed height of 45 dp converted to pixels.
            int width=StaticClass.getDisplayMetricsWidth()/mTabCount;
            int height=ScreenUtils.dip2px(this, 45);
            Logger.d(TAG, "QUAN=="+StaticClass.getDisplayMetricsWidth()+"width"+width+"height"+height);
            RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(width,height);//计算每个RelativeLayout宽度
            linear.setLayoutParams(layout);//动态设置每个RelativeLayout宽度
            views[i] = convertView;
            mainLinear.addView(convertView);
            // The index is stored on the view so the listener can recover which tab was clicked
            // without capturing the loop variable.
            linear.setTag(position);
            linear.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Maps the stored index back to the tab type; setFocus runs before clickTab so
                    // the bar is restyled before the subclass reacts.
                    int position = (int) v.getTag();
                    Logger.d(TAG, "onClick==tag"+position);
                    MainFragmentHolder.FragmentType currentTab = mTabList.get(position);
                    setFocus(currentTab);
                    clickTab(currentTab);
                }
            });
        }
    }
    
    /**
     * Appends one label per tab: HOME, DISCOVER and LIVE use category names from LoginConfig under
     * fixed keys, MY uses a string resource. isArry collects string ids only for DISCOVER, MY and
     * LIVE and stays local.
     */
    private void initResIsArrays()
    {
        List<Integer> isArry = new ArrayList<Integer>();
        for (MainFragmentHolder.FragmentType fragType : mTabList)
        {
        	Logger.d("initResIsArrays", "fragmentTypeList"+mTabList);
            if (fragType == MainFragmentHolder.FragmentType.HOME)
            {
                categorynames.add(LoginConfig.getInstance().getCategoryName("HomeMix"));
            }
            else if (fragType == MainFragmentHolder.FragmentType.DISCOVER)
            {
                isArry.add(R.string.m_first_category_4);
                categorynames.add(LoginConfig.getInstance().getCategoryName("Discover"));
            }
            else if (fragType == MainFragmentHolder.FragmentType.MY)
            {
                isArry.add(R.string.m_first_category_5);
                categorynames.add(getString(R.string.m_first_category_5));
            }
            else if (fragType == MainFragmentHolder.FragmentType.LIVE)
            {
                isArry.add(R.string.m_first_category_3);
                categorynames.add(LoginConfig.getInstance().getCategoryName("Live"));
            }
            
        }
        
    }
    
    public void setFocus(MainFragmentHolder.FragmentType tab)
    {
    	Logger.d(TAG, "onClick===tab"+tab);
        boolean hasFocus = true;
        // Only runs when the requested tab differs from the focused one, so clicking the current
        // tab leaves styling and saved state untouched.
        if (this.lastFocusedTab == null || tab == null || tab != this.lastFocusedTab)
        {
            int tabLen = mTabList.size();
            for(int i=0;i<tabLen;i++)
            {
                MainFragmentHolder.FragmentType type = mTabList.get(i);
                if(type == tab)
                {
                    hasFocus = true;
                }else{
                    hasFocus = false;
                }
                // Each tab is restyled by its position, with the focused style only where the type
                // equals the requested tab.
                setBackgroundImage(mTabList.indexOf(type),hasFocus,mTabList.indexOf(tab));
            }
            // The old tab is saved before lastFocusedTab is replaced, so saveSelectTab always
            // holds the tab focused just before this switch.
            saveSelectTab = lastFocusedTab;
            this.lastFocusedTab = tab;
            Logger.d(TAG, "onClick===QUAN=="+lastFocusedTab.name()+"position=="+position+"ta==b"+tab.name());
        }
    }
    
    /**
     * Same restyling as setFocus, but it runs even for the already focused tab, ignores null and
     * leaves lastFocusedTab unchanged, so a later setFocus still compares against the earlier tab.
     */
    public void setTabBackgroundImage(MainFragmentHolder.FragmentType tab)
    {
        if (tab != null)
        {
            boolean hasFocus = true;
            int tabLen = mTabList.size();
            for(int i=0;i<tabLen;i++)
            {
                MainFragmentHolder.FragmentType type = mTabList.get(i);
                if(type == tab)
                {
                    hasFocus = true;
                }else{
                    hasFocus = false;
                }
                setBackgroundImage(mTabList.indexOf(type),hasFocus,mTabList.indexOf(tab));
            }
        }
    }
    
    /**
     * Subclass hook called with the clicked tab after setFocus on every tab click.
     */
    protected abstract void clickTab(MainFragmentHolder.FragmentType position);

    /**
     * 按是否选中设置导航条的图标和文字颜色
     * 
     * @param focus
     *            boolean
     */
    private void setBackgroundImage(int position, boolean focus, int initPosition)
    {
        // Chooses the focus icon and color c1 for a selected tab, otherwise the normal icon and
        // color c2; initPosition is not read.
        View view = views[position];
        TextView menu_name = (TextView) view.findViewById(R.id.menu_name);
        ImageView menu_icon = (ImageView) view.findViewById(R.id.menu_icon);
        
        if (focus)
        {
            menu_icon.setImageResource(tabIconFocusIdArry[position]);
            menu_name.setTextColor(getResources().getColor(R.color.c1));
        }
        else
        {
            menu_icon.setImageResource(tabIconIdArry[position]);
            menu_name.setTextColor(getResources().getColor(R.color.c2));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
        // Each receiver is unregistered with the same context used to register it: the activity
        // for relogin and logout, the application context for update.
        BroadcastManagerUtil.unregisterReceiver(this, reLoginReceiver);
        BroadcastManagerUtil.unregisterReceiver(this, logoutReceiver);
        BroadcastManagerUtil.unregisterReceiver(getApplicationContext(), reUpdateReceiver);
    }
    
    /**
     * 保存按返回键还是按返回键的时间
     */
    private long currentTime = 0;
    
    
    @Override
    public void onBackPressed()
    {
        
        Logger.d(TAG, "onBackPressed");
        
        // Evaluated on every press, including the first one that only shows the toast.
        boolean isalldownloaded = checkDownload();
        // A first press, or one more than 3000 ms after the recorded time, shows the toast and
        // records the time; a second press within that window, e.g. at 1000 ms and then 2500 ms,
        // takes the exit branch. The time is recorded only in the toast branch.
        if (System.currentTimeMillis() - currentTime > 3000)
        {
            currentTime = System.currentTimeMillis();
            mExitToast.showExitToast(BaseMainActivity.this,
                    getString(R.string.d_exitapp));
        }
        else
        {
            
            // When checkDownload reports a matching download record, the task is only moved to the
            // background and the process keeps running.
            if (isalldownloaded)
            {
                //android界面退出时Home键退出APP
                moveTaskToBack(true);
            }
            else
            {
                // 发送退出系统广播
                Intent intent = new Intent();
                // Other components listening for "exit_app" are told the app is closing before the
                // session is reset.
                intent.setAction("exit_app");
                BroadcastManagerUtil.sendBroadcast(this.getApplicationContext(), intent);
                
                mExitToast.cancelExitToast();
                
                isBackPressed = true;
                TurcellTrustManager.setContinue(false);
                
                SqmReporter.getInstance().stopTimer();
                SqmReporter.getInstance().reportStats();
                // The session is marked not logged in and committed so the stored state reflects
                // the logout.
                SessionService.getInstance().getSession().setLoginSuccess(false);
                SessionService.getInstance().commitSession();
                // The service is stopped at most once and the field nulled, so a later exit path
                // does not stop it again.
                if (null != mServiceIntent)
                {
                    stopService(mServiceIntent);
                    mServiceIntent = null;
                    Logger.d(TAG, "onBackPressed, stopService:"
                            + mServiceIntent);
                }
                
                EventMessage msg = new EventMessage("netchange_exit");
                EventBusFactory.getInstance().getCommon().getPublisher().post(msg);
                
                // System.exit runs 500 ms later, after the broadcast and the "netchange_exit"
                // event above have been sent.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        System.exit(0);
                    }
                }, 500);
            }
        }
    }
    
    
    /**
     * Returns false for a null or empty record list, true at the first record whose download-state
     * option equals "0", and false when none matches.
     */
    private boolean checkDownload()
    {
        List<DownloadRecord> dbInfoList = DownloadDbHelper.getInstance(this).getRecords(false);
        if (null == dbInfoList || dbInfoList.isEmpty())
        {
            return false;
        }
        for (DownloadRecord record : dbInfoList)
        {
            if ("0".equals(DownloadManagerHolder.getDownloadManager()
                    .getOption(DownloadParameter.EOP_DOWNLOAD_STATE, record.contentId)))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 注册重新登录的广播
     */
    private void registerReLoginReceiver()
    {
        // Priority 1000 is set on the relogin filter only.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.turkcell.tv.epg.crash");
        intentFilter.setPriority(1000);
        BroadcastManagerUtil.registerReceiver(this, reLoginReceiver, intentFilter);
        
        /*
         * 注册登出广播
         */
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("com.zbc.logoutSucceed");
        // The logout receiver is registered with the LOGOUT_BROADCAST permission passed to
        // BroadcastManagerUtil.
        BroadcastManagerUtil.registerReceiverPermission(this, logoutReceiver, logoutFilter, LOGOUT_BROADCAST);
        
    }
    
    /**
     * 注册升级取消的广播
     */
    private void registerUpdateReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.checkversion.cancel");
        // Registered on the application context, matching the context used in onDestroy.
        BroadcastManagerUtil.registerReceiver(getApplicationContext(), reUpdateReceiver, intentFilter);
    }
    
    /**
     * Ignores intents without an action and finishes the activity on the crash action.
     */
    private BroadcastReceiver reLoginReceiver = new BroadcastReceiver()
    {
        public final void onReceive(Context mContext, Intent intent)
        {
            if (intent == null || intent.getAction() == null)
            {
                return;
            }
            String action = intent.getAction();
            Logger.e("Board", "intent action =  " + action);
            // 收到重新登录（崩溃）广播时关闭界面
            if ("com.turkcell.tv.epg.crash".equals(action))
            {
                finish();
            }
        }
    };
    
    /**
     * Only logs the action it receives; it takes no other step.
     */
    private BroadcastReceiver reUpdateReceiver = new BroadcastReceiver()
    {
        public final void onReceive(Context mContext, Intent intent)
        {
            
            if (intent == null || intent.getAction() == null)
            {
                return;
            }
            String action = intent.getAction();
            Logger.e("Board", "intent action =  " + action);
        }
        
    };
    
    /**
     * Ignores intents without an action and finishes the activity once the logout-success action
     * arrives.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver()
    {
        public final void onReceive(Context mContext, Intent intent)
        {
            
            if (intent == null || intent.getAction() == null)
            {
                return;
            }
            String action = intent.getAction();
            Logger.e("Board", "intent action =  " + action);
            // 收到登出成功广播时关闭界面
            if ("com.zbc.logoutSucceed".equals(action))
            {
                finish();
            }
        }
    };
    
    int mCurrentPage = 0;
    
    /**
     * 获取下拉刷新的view
     */
    public View getHeadRefreshView(int refresh_layout_index)
    {
        View refresh_head_layout_parent = null;
        if (refresh_layout_index == 0)
        {
            refresh_head_layout_parent = findViewById(R.id.recommended_refresh_head_layout_parent);
            
        }
        else if (refresh_layout_index == 1)
        {
            refresh_head_layout_parent = findViewById(R.id.browse_refresh_head_layout_parent);
        }
        else if (refresh_layout_index == 2)
        {
            refresh_head_layout_parent = findViewById(R.id.discover_refresh_head_layout_parent);
        }

        return refresh_head_layout_parent;
    }

    /**
     * Formats epoch milliseconds with the yyyyMMddHHmmss pattern in the default time zone, so
     * local play times use the same text form that getMaxHistory parses; on
     * IllegalArgumentException it returns an empty string.
     */
    private String dateToString(long playTime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = "";
        try
        {
            time = sdf.format(new Date(playTime));
        }
        catch (IllegalArgumentException e)
        {
            Logger.e(TAG, e.toString());
        }
        return time;
    }
    
    /**
     * A null or empty list does nothing. A bookmark with local play info takes its play time and
     * position; otherwise the server bookmark's update time and time are used. The latest record
     * is then stored and message 4369 posted.
     */
    private void dealComboBookmarks(List<ComboBookmark> bookmarks)
    {
        if (bookmarks != null && bookmarks.size() > 0)
        {
            List<HistoryRecord> historys = new ArrayList<HistoryRecord>();
            for (ComboBookmark bookmark : bookmarks)
            {
                HistoryRecord history = new HistoryRecord();
                PlayItemInfo item = bookmark.localItemInfo;
                if (item != null)
                {
                    history.name = dateToString(item.playTime);
                    history.index = item.position;
                }
                else
                {
                    history.name = bookmark.bookmark.getUpdateTime();
                    history.index = bookmark.bookmark.getTime();
                }
                history.bookmark = bookmark;
                historys.add(history);
            }
            mHistory = getMaxHistory(historys);
            mHandler.sendEmptyMessage(4369);
        }
    }
    
    /**
     * Expects a non-empty list, which dealComboBookmarks guarantees, and removes the first element
     * to seed the maximum, so the caller's list is changed. Each later record replaces the maximum
     * only if it parses strictly later; on equal times the earlier-listed record stays.
     */
    @SuppressLint("SimpleDateFormat")
    private HistoryRecord getMaxHistory(List<HistoryRecord> historys)
    {
        HistoryRecord max = historys.remove(0);
        HistoryRecord his = null;
        if (historys.size() > 0)
        {
            for (HistoryRecord history : historys)
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                try
                {
                    // Both names are parsed again on every pass; a ParseException on either skips
                    // that record and keeps the current maximum.
                    Date maxDate = sdf.parse(max.name);
                    Date historyDate = sdf.parse(history.name);
                    if (!maxDate.before(historyDate))
                    {
                        his = max;
                    }
                    else
                    {
                        his = history;
                    }
                    max = his;
                }
                catch (ParseException e)
                {
                    Logger.e(TAG, e.toString());
                }
            }
        }
        return max;
    }
}
