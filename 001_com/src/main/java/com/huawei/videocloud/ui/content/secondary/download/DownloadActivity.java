/*
 * Hosts the download list screen: onCreate attaches a swipe-back layout and registers the activity
 * as the event callback of the shared download manager. It then builds the title bar and puts a
 * MyDownloadFragment into the container, taking its view type and tab from the launching intent.
 * The title bar's end button switches the fragment between edit and normal mode, and both the back
 * arrow and the hardware back key hand navigation to the fragment. Download events that reach the
 * callback are logged, some become statistics events through sendCacheEvent, and one code also
 * stores a database record and broadcasts a task-list update.
 */
package com.huawei.videocloud.ui.content.secondary.download;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.download.DownloadManager;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.CacheVideoEvent;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.download.view.MyDownloadFragment;
import com.huawei.videocloud.ui.content.secondary.vod.view.SwipeBackLayout;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.List;

/**
 * Once onCreate registers it with the shared download manager, the manager's events arrive in
 * onDownLoadEvent and onError.
 */
public class DownloadActivity extends BaseActivity implements
        View.OnClickListener, DownloadManager.DownloadListener {

    private TextView centerTitleView;
    private TextView editButton;

    private SwipeBackLayout vodListView;
    private ImageView backIcon;
    private View backLayout;
    /**
     * 判断下载任务列表是否处于可编辑状态的变量
     */
    private boolean editable = true;
    /**
     * 判断下载任务列表是否处于编辑状态的变量(是否可删除)
     */
    public boolean editing = false;
    /**
     * Created in onCreate; onClick and onKeyDown use it without a null check.
     */
    private MyDownloadFragment downloadFragment;
    /**
     * 子页面类型
     */
    private String subViewType;
    /**
     * 父页面名称
     */
    private String fatherName;
    /**
     * 系统状态栏的的占位view
     */
    private View statusBarView;

    private DownloadDbHelper downloadDbManager;

    /**
     * 记录上一次处理下载事件的时间
     */
    private long mLastClickTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView below; the swipe-back layout is attached before super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        vodListView = new SwipeBackLayout(this);
        vodListView.attachToActivity(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        subViewType = intent.getStringExtra("subViewType");
        fatherName = intent.getStringExtra("fatherName");
        // An absent or empty subViewType falls back to the top-level download view.
        if (StringUtil.isEmpty(subViewType)) {
            subViewType = "type_view_download";
        }
        setContentView(R.layout.activity_download);

        // 设置DownloadManager事件回调
        DownloadManagerHolder.getDownloadManager().setEventCallback(this);

        // 初始化控件
        editButton = (TextView) findViewById(R.id.common_title_end_tv);
        centerTitleView = (TextView) findViewById(R.id.common_title_center_tv);
        centerTitleView.setText(getResources().getString(
                R.string.m_my_download));

        statusBarView = findViewById(R.id.system_status_bar);
        // 返回箭头
        backLayout = findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);
        backLayout.setVisibility(View.VISIBLE);
        centerTitleView.setVisibility(View.VISIBLE);

        // 双向
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // setAutoMirrored flips the back arrow in right-to-left layouts; it exists only from
            // API 19, which is why the version check wraps it.
            Drawable drawable = backIcon.getDrawable();
            if (null != drawable) {
                drawable.setAutoMirrored(true);
            }
        }
        backLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // 数据库管理实例
        downloadDbManager = DownloadDbHelper.getInstance(this);
        // 创建我的下载Fragment
        downloadFragment = new MyDownloadFragment();
        // The fragment starts with empty names. Only a usable subViewType gets its fatherName
        // copied over, as the directory (tabType) the fragment opens in.
        downloadFragment.tabType = "";
        downloadFragment.viewType = "";
        if (StringUtil.isEmpty(subViewType)) {
            downloadFragment.viewType = "type_view_download";
        } else if ("type_sub_view_downloaded".equals(subViewType) && StringUtil.isEmpty(fatherName)) {
            downloadFragment.viewType = "type_view_download";
        } else {
            downloadFragment.viewType = subViewType;
            downloadFragment.tabType = fatherName;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // replace drops any fragment already in the container; commit only schedules the change,
        // so the fragment is not attached yet when this method returns.
        fragmentTransaction.replace(R.id.container_view, downloadFragment);
        fragmentTransaction.commit();

        // 根据任务列表的情况设置是否显示编辑按钮
        if (DownloadManagerHolder.getInstance().getTaskCount() == 0) {
            this.setEditable(false);
        } else {
            this.setEditable(true);
        }
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        // Sizes the placeholder behind the system status bar: full display width, with the status
        // bar's height on API 19 and later and zero height before that. The cast requires
        // statusBarView to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView
                .getLayoutParams();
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

    /**
     * 设置是否显示编辑按钮
     */
    public final void setEditable(final boolean isEditable) {
        this.editable = isEditable;
        if (this.editable) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        // The label returns to the edit text in both cases; editing and the fragment's edit mode
        // are left as they are.
        this.editButton.setText(R.string.oper_edt);
    }

    /**
     * Without the super call the bundle stays empty, so no fragment state is restored and onCreate
     * always adds a new fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Prevent saving state
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back_layout:
                // After the fragment handles back, the label goes back to the edit text.
                downloadFragment.handleBackPress();
                // 把编辑按钮的文字变为编辑
                editButton.setText(R.string.oper_edt);
                break;
            case R.id.common_title_end_tv:
                // The label doubles as the mode flag: the edit text enters edit mode and shows
                // cancel, and the cancel text leaves it. Nothing changes while editable is false.
                if (editable && editButton.getText().equals(getResources()
                        .getString(R.string.oper_edt))) {
                    editButton.setText(R.string.oper_cancel);
                    editing = true;
                    downloadFragment.setEditMode(editing);
                } else if (editable && editButton.getText().equals(getResources()
                        .getString(R.string.oper_cancel))) {
                    editButton.setText(R.string.oper_edt);
                    editing = false;
                    downloadFragment.setEditMode(editing);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题
     * @param centerTitle
     */
    public final void setCenterTitle(String centerTitle) {
        centerTitleView.setText(centerTitle);
    }

    // CHECKSTYLE:OFF
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key is consumed because this returns true, so the default back handling never
        // runs. Leaving the screen is left to handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            downloadFragment.handleBackPress();
            editButton.setText(R.string.oper_edt);
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    // CHECKSTYLE:ON

    @Override
    public void onDownLoadEvent(String taskID, int errorCode, int errorLevel, String description) {
        Logger.i("DownloadActivity", "dwonloadEvent contentID:" + taskID + ",eventCode:" + errorCode + ",eventLevel is :"
                + errorLevel + ",description is :" + description);
        // Every event is logged first; only the codes listed below are acted on and all others are
        // ignored.
        switch (errorCode) {
            // 101 and 102 only store the current time in mLastClickTime.
            case 101:
            case 102:
                if (System.currentTimeMillis() - mLastClickTime < 1000) {
                    mLastClickTime = System.currentTimeMillis();
                } else {
                    mLastClickTime = System.currentTimeMillis();
                }
                break;
            case 103:
            case 110:
                // For 103 and 110 the time is stored only when the database holds no task for
                // taskID.
                if (!DownloadDbHelper.getInstance(this).hasTask(taskID)) {
                    if (System.currentTimeMillis() - mLastClickTime < 1000) {
                        mLastClickTime = System.currentTimeMillis();
                    } else {
                        mLastClickTime = System.currentTimeMillis();
                    }
                }
                break;
            case 104:
                // 104 reports statistics, saves a DownloadRecord with status 1 for this content id
                // and broadcasts so task lists reload, then stores the time.
                sendCacheEvent(taskID, errorCode);
                DownloadRecord downloadRecord = new DownloadRecord();
                downloadRecord.contentId = taskID;
                downloadRecord.status = 1;
                downloadDbManager.addRecord(downloadRecord);
                // 发送广播更新任务列表
                BroadcastManagerUtil.sendBroadcast(this, new Intent(
                        "com.huawei.himovie.updatetask"));
                if (System.currentTimeMillis() - mLastClickTime < 1000) {
                    mLastClickTime = System.currentTimeMillis();
                } else {
                    mLastClickTime = System.currentTimeMillis();
                }
                break;
            // 105 and 401 only report statistics.
            case 105:
                sendCacheEvent(taskID, errorCode);
                break;
            case 401:
                sendCacheEvent(taskID, errorCode);
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(String contentID, int errorCode, int errorLevel, String description) {
        // Errors are logged and nothing else.
        Logger.d("DownloadActivity", "onError:first:" + contentID + "second:" + errorCode
                + "third:" + errorLevel + "fourth:" + description);

    }


    /**
     * Finds the first task in getTasks(false) whose contentId equals contentID and builds a
     * CacheVideoEvent from it, carrying the user type, movie type and name, bitrate and the event
     * code as error code. If no task matches, nothing is sent. contentID must not be null, because
     * equals is called on it.
     */
    private static void sendCacheEvent(final String contentID, final int errorCode) {
        Logger.d("DownloadActivity", "sendCacheEvent start.");
        List<DownloadTask> downloadTasks = DownloadManagerHolder.getInstance().getTasks(
                false);
        DownloadTask downloadCacheTask = null;
        for (DownloadTask task : downloadTasks) {
            if (contentID.equals(task.contentId)) {
                downloadCacheTask = task;
                break;
            }
        }
        if (downloadCacheTask != null) {
            CacheVideoEvent cacheVideoEvent = new CacheVideoEvent();
            cacheVideoEvent.setUserType(BuypointUtil.getUserType());
            final String taskType = downloadCacheTask.taskType;
            // Task type "1" is reported as a series named parent name, dash, episode, with the
            // parent id as event id: fatherVodname Show and taskSitcom 3 give Show-3. "1002" is
            // reported as a playlet and any other value, null included, as a movie, both by the
            // task's own name. Only the series case sets an id.
            if ("1".equals(taskType)) {
                cacheVideoEvent.setMovieType("series");
                cacheVideoEvent.setMovieName(downloadCacheTask.fatherVodname + "-" + downloadCacheTask.taskSitcom);
                cacheVideoEvent.setId(downloadCacheTask.fatherVodid);
            } else if ("1002".equals(taskType)) {
                cacheVideoEvent.setMovieType("playlet");
                cacheVideoEvent.setMovieName(downloadCacheTask.name);
            } else {
                cacheVideoEvent.setMovieType("movie");
                cacheVideoEvent.setMovieName(downloadCacheTask.name);
            }

            // String concatenation turns definition into text for the bitrate field.
            cacheVideoEvent.setBitrate(downloadCacheTask.definition + "");
            // 错误码
            cacheVideoEvent.setErrorCodes(String.valueOf(errorCode));
            // 发送统计
            StatManager.getInstance().sendEvent(cacheVideoEvent);
        }

    }
}
