/*
 * Shows the user's downloads as a finished list, an in-progress list and per-series episode lists,
 * and lets the user select, delete, start all or pause all. On view creation a loading dialog is
 * shown and LoadDownloadsThread queries every real task. Message 110 polls that thread's
 * dataLoaded flag every 500 ms, then starts a one-second timer that keeps calling refreshAdapter.
 * Each refresh rebuilds the record lists on the UI thread from downloadTasks, parsing a JSON
 * status reply per task. The adapter sends selection changes as handler messages that edit
 * mCurrentList, and the bottom buttons act on that selection through DownloadActionTask on a
 * worker thread.
 */
package com.huawei.videocloud.ui.content.secondary.download.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.android.cmpak.R;
import com.huawei.android.cmpak.service.DownloadNotificationService;
import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.adapter.DownloadedTaskAdapter;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadVodManager;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of the two bottom buttons itself. What they do switches between
 * select-all/delete and start-all/pause-all, depending on the adapter's sub view type and edit
 * mode.
 */
public final class MyDownloadFragment extends BaseFragment implements View.OnClickListener  {

    /**
     * Passed to the adapter on every setData. Each refresh overwrites it with the adapter's
     * parentId, or with an empty string when that is empty.
     */
    public String tabType;
    /**
     * Read only once, when the adapter is first filled in onViewCreated; later refreshes take the
     * view type from the adapter instead.
     */
    public String viewType;
    private View mRootView;
    private View mContentView;
    private StorageView mStorageView;
    private ListView mDownloadedListView;
    private RelativeLayout mNoDataLayout;
    private DownloadedTaskAdapter adapter;
    private RelativeLayout mButtonParentLayout;
    private Button mSelectAllButton;
    private Button mDeleteButton;
    /**
     * Format pattern taken from the delete button's layout text and filled with the number of
     * selected records, for example 3 after three rows are ticked.
     */
    private String mDeleteButtonText;
    private boolean isEdited;
    /**
     * Records currently ticked in edit mode. Handler messages 0, 1 and 8 add and remove entries,
     * and deleteSelectedTasks consumes and empties the list. The same record can appear more than
     * once, and a removal drops every entry with a matching contentId.
     */
    private List<DownloadRecord> mCurrentList = new ArrayList<DownloadRecord>();

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Holds the reply of the latest status query and is overwritten for each task during a
     * rebuild.
     */
    private String downloadParamsJson;

    /**
     * Series name from message 100, used both to filter episodes by fatherVodname and as the
     * activity title.
     */
    private String currentVodid;
    /**
     * Task snapshot that refreshContentState reloads only while the holder reports at least one
     * task. rebuildRecordLists and DownloadActionTask's snapshot read from it.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
    /**
     * Every record from the last rebuild, whatever its state; message 8 copies it into the
     * selection.
     */
    private List<DownloadRecord> allList = new ArrayList<DownloadRecord>();
    private List<DownloadRecord> downloadedList = new ArrayList<>(); // 已完成列表
    private List<DownloadRecord> downloadingList = new ArrayList<DownloadRecord>(); // 下载中列表
    private List<DownloadRecord> subTaskList = new ArrayList<DownloadRecord>(); // 二类剧已完成列表
    private List<DownloadRecord> VodSubList = new ArrayList<DownloadRecord>(); // 二类剧子任务列表
    /**
     * Created by message 110 to call refreshAdapter once a second; onDestroy cancels it together
     * with its task.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private BroadcastReceiver mediaReceiver;
    /**
     * Reused by message 1 to collect the episodes of a series row; message 0 builds its own local
     * list of the same name instead.
     */
    private List<DownloadRecord> selectedSubRecordList = new ArrayList<DownloadRecord>();
    /**
     * Package-private so LoadDownloadsThread can set it from its own thread; message 110 keeps
     * re-posting itself until it reads true.
     */
    boolean dataLoaded = false;

    /**
     * Receives two kinds of messages: those posted by the adapter, which is built with this
     * handler, and delayed messages the fragment posts to itself (110 and 101).
     */
    private ViewHandler viewHandler = new ViewHandler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.d("MyDownloadFragment", "msg.what is " + msg.what);
            switch (msg.what) {
                // Opens a series: keeps only the finished episodes whose fatherVodname equals the
                // string form of msg.obj, so an object "ShowA" keeps the episodes of ShowA, and
                // uses the same string as the title. The hosting activity must be a
                // DownloadActivity or the cast fails.
                case 100:
                    currentVodid = String.valueOf(msg.obj);
                    VodSubList.clear();
                    for (DownloadRecord record : subTaskList) {
                        if (record.fatherVodname.equals("" + currentVodid)) {
                            VodSubList.add(record);
                        }
                    }
                    ((DownloadActivity) getActivity()).setCenterTitle(currentVodid);
                    refreshAdapter();
                    break;

                // Adds to the selection. arg1 11 adds every in-progress record, 13 or 14 adds
                // msg.obj's record or series, and any other arg1 adds nothing before the buttons
                // are redrawn.
                case 0:
                	int tag = msg.arg1;
                    if (11 == tag && !ArrayUtils.isEmpty(downloadingList)) {
                        mCurrentList.addAll(downloadingList);
                    } else if (13 == tag || 14 == tag) {
                        DownloadRecord obj = (DownloadRecord) msg.obj;
                        // A record whose url equals its fatherVodname is the series row made in
                        // rebuildRecordLists. Ticking it selects every finished episode of that
                        // series instead of the row itself.
                        if (obj.url.equals(obj.fatherVodname)) {
                            List<DownloadRecord> selectedSubRecordList = new ArrayList<>();
                            for (DownloadRecord r : subTaskList) {
                                if (r.fatherVodname.equals(obj.fatherVodname)) {
                                    selectedSubRecordList.add(r);
                                }
                            }
                            mCurrentList.addAll(selectedSubRecordList);
                        } else {
                            mCurrentList.add(obj);
                        }
                    }
                    updateButtons();
                    break;
                // Removes from the selection under the same arg1 rules as message 0, matching by
                // contentId rather than by object.
                case 1:
                	int tag2 = msg.arg1;
                    if (11 == tag2 && !ArrayUtils.isEmpty(downloadingList)) {
                        for (DownloadRecord r : downloadingList) {
                            String contentId = r.contentId;
                            for (int k = 0; k < mCurrentList.size(); k++) {
                            	DownloadRecord entity = mCurrentList.get(k);
                                if (contentId.equals(entity.contentId)) {
                                    // Decrementing k after a removal keeps the index on the
                                    // element that slid into the freed slot. For [A, A, B],
                                    // removing A visits index 0 twice and drops both copies.
                                    mCurrentList.remove(entity);
                                    k--;
                                }
                            }
                        }
                    } else if (13 == tag2 || 14 == tag2) {
                        DownloadRecord obj = (DownloadRecord) msg.obj;
                        if (obj.url.equals(obj.fatherVodname)) {
                            selectedSubRecordList.clear();
                            for (DownloadRecord r : subTaskList) {
                                if (r.fatherVodname.equals(obj.fatherVodname)) {
                                    selectedSubRecordList.add(r);
								}
                            }
                            for (DownloadRecord r : selectedSubRecordList) {
                                String contentId = r.contentId;
                                for (int k = 0; k < mCurrentList.size(); k++) {
                                    DownloadRecord entity = mCurrentList.get(k);
                                    if (contentId.equals(entity.contentId)) {
                                        mCurrentList.remove(entity);
                                        k--;
                                    }
                                }
                            }
                        } else {
                            // contentId is read from msg.obj before the loop reuses entity for
                            // list elements, so the value compared stays fixed.
                            DownloadRecord entity = (DownloadRecord) msg.obj;
                            String contentId = entity.contentId;
                            for (int k = 0; k < mCurrentList.size(); k++) {
                                entity = mCurrentList.get(k);
                                if (contentId.equals(entity.contentId)) {
                                    mCurrentList.remove(entity);
                                    k--;
                                }
                            }
                        }
                    }
                    updateButtons();
                    break;
                case 2:
                    refreshAdapter();
                    break;
                case 3:
                    refreshAdapter();
                    break;
                case 8: // 全选
                    // The previous selection is discarded first so nothing is added twice; allList
                    // holds in-progress records as well as finished ones.
                    mCurrentList.clear();
                    mCurrentList.addAll(allList);
                    updateButtons();
                    break;
                // Redraws the bottom buttons without changing the selection.
                case 9:
                    updateButtons();
                    break;
                case 10:
                    // Storage info is refreshed only once the view exists; any exception is logged
                    // instead of escaping the handler.
                    if (mStorageView != null) {
                        try {
                            mStorageView.refreshStorageInfo(getActivity());
                        } catch (Exception e) {
                            Logger.e("MyDownloadFragment", e.toString());
                        }
                    }
                    break;
                case 102:
                    refreshAdapter();
                    break;
                case 110: // 进入页面第一次进行数据获取
                    // Until LoadDownloadsThread sets dataLoaded, this case re-posts itself every
                    // 500 ms, leaving the loading dialog up and back disabled.
                    if (dataLoaded) {
                        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                            loadingProgressDialog.dismiss();
                        }
                        backEnabled = true;
                        refreshAdapter();
                        // 进入页面先获取一次内容，然后开启计时器，开始刷新数据
                        refreshTimer = new Timer();
                        refreshTask = new TimerTask() {
                            @Override
                            public void run() {
                                refreshAdapter();
                            }
                        };
                        // Zero delay and a 1000 ms period, so the first refresh runs at once and
                        // then every second. The timer thread only calls refreshAdapter, which
                        // moves the work to the UI thread.
                        refreshTimer.schedule(refreshTask, 0, 1000);
                    } else {
                        viewHandler.sendEmptyMessageDelayed(110, 500);
                    }
                    break;
                // Posted 2000 ms after a delete, start-all or pause-all. It closes the dialog and
                // re-enables back, and redraws the adapter without rebuilding the lists.
                case 101:
                    if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                        loadingProgressDialog.dismiss();
                    }
                    backEnabled = true;
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * False while the loading dialog is up (set by showLoading), so back presses are ignored.
     * Message 110, message 101 or an action with no tasks sets it true again.
     */
    private boolean backEnabled = true;

    /**
     * Starts at -1 so that the first broadcast is always more than a second later and gets
     * processed.
     */
    private long lastUpdateTime = -1;
    private BroadcastReceiver dbUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("MyDownloadFragment", "dbUpdate BroadcastReceiver.");
            // Drops a broadcast less than 1000 ms after the previous one but still moves the
            // timestamp, so each gap is measured from the last arrival. A steady stream every 500
            // ms is therefore dropped entirely after the first broadcast.
            long duration = System.currentTimeMillis() - lastUpdateTime;
            if (duration < 1000) {
                lastUpdateTime = System.currentTimeMillis();
                return;
            }
            lastUpdateTime = System.currentTimeMillis();
            if (intent != null) {
                String updateVodid = intent.getStringExtra("updateVodid");
                String updateContentId = intent.getStringExtra("updateContentId");
                // When a vod id is given but the database no longer holds it, the series is
                // removed from the download manager. Content id abc is sent as
                // {"DeleteSeries":["abc"]}.
                if (updateVodid != null && !DownloadDbHelper.getInstance(getActivity()).hasTask(updateVodid)) {
                    updateContentId = "\"" + updateContentId + "\"";
                    DownloadManagerHolder.getDownloadManager().deleteDownload("{\"DeleteSeries\":[" + updateContentId + "]}");
                } else {
                    // Any other update reloads the task snapshot and rebuilds the lists;
                    // refreshAdapter then rebuilds them once more on the UI thread.
                    refreshContentState();
                    rebuildRecordLists();
                    if (adapter != null) {
                        refreshAdapter();
                    }
                }
            }
        }
    };

    /**
     * 根据下载任务重新生成已完成、下载中及二类剧子任务列表.
     */
    private void rebuildRecordLists() {
        // All four lists are cleared up front, so they stay empty when the storage view does not
        // exist yet.
        downloadedList.clear();
        downloadingList.clear();
        subTaskList.clear();
        allList.clear();
        if (mStorageView != null) {
            try {
                mStorageView.refreshStorageInfo(getActivity());
            } catch (Exception e) {
                Logger.e("MyDownloadFragment", e.toString());
            }

            boolean isOtherEpisodes; // 是否是其他分集下载完成
            // Walks the snapshot filled by refreshContentState rather than the holder's live task
            // list.
            for (DownloadTask task : downloadTasks) {
                isOtherEpisodes = false;
                DownloadRecord entity = new DownloadRecord();
                long totalSize = task.taskSize;
                entity.task = task;
                entity.vodid = task.vodid;
                entity.size = totalSize;
                entity.startTime = totalSize;
                entity.title = task.mPosterUri;
                entity.url = task.name;
                entity.contentId = task.contentId;
                entity.downloadUrl = task.url;
                entity.fatherVodid = task.fatherVodid;
                entity.fatherVodname = task.fatherVodname;
                entity.coefficient = task.coefficient;
                // taskSitcom must be numeric. A NumberFormatException is not caught here, unlike
                // the JSON errors below.
                entity.retryCount = Integer.parseInt(task.taskSitcom);
                entity.taskType = task.taskType;
                String isReallyData = task.isReallyData;
                Logger.d("MyDownloadFragment", "isReallyData is " + isReallyData);
                // Only tasks whose isReallyData is "0" are queried. All others get state 5, are
                // marked finished and join the in-progress list at the end.
                if ("0".equals(isReallyData)) {
                    Logger.d("MyDownloadFragment", "task is really data.");
                    int downloadState;
                    DownloadRecord subEntity;
                    DownloadManagerHolder.getDownloadManager();
                    downloadParamsJson = DownloadManager.getDownloadParamsJson(task.contentId,
                            "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}");
                    try {
                        // Reads the reply by position, in the order the request names the options:
                        // index 0 Status, 1 Speed, 2 Progress, 3 DownloadedBytes. CachedVideoTime
                        // is not read, and a shorter array or missing key throws JSONException
                        // into the catch branch.
                        JSONObject downloadObject = new JSONObject(downloadParamsJson);
                        JSONArray array = downloadObject.getJSONArray("GetChunkOptsResult");
                        Logger.d("MyDownloadFragment", "JSONArray array is : " + array.toString());
                        downloadState = ((JSONObject) array.get(0)).getInt("Status");
                        // Speed is kept in priority and the status code in offtime; offtime later
                        // decides which list the record joins.
                        entity.priority = ((JSONObject) array.get(1)).getInt("Speed");
                        entity.progress = ((JSONObject) array.get(2)).getInt("Progress");
                        entity.downloaded = ((JSONObject) array.get(3)).getLong("DownloadedBytes");
                        entity.offtime = downloadState;
                        task.mStatus = downloadState;
                        // Codes follow the log texts: 0 start, 1 pause, 2 wait, 3 finish, 4
                        // failed. Only 3 changes the record.
                        switch (downloadState) {
                            case 0:
                                Logger.d("MyDownloadFragment", "case DOWNLOAD_START.");
                                break;
                            case 1:
                                Logger.d("MyDownloadFragment", "case DOWNLOAD_PAUSE.");
                                break;
                            case 2:
                                Logger.d("MyDownloadFragment", "case DOWNLOAD_WAIT.");
                                break;
                            case 3:
                                Logger.d("MyDownloadFragment", "case DOWNLOAD_FINISH.");
                                entity.priority = 0;
                                // When taskSize is 0, the bytes downloaded so far become the size
                                // and the record is flagged isPreDownload.
                                if (0 == totalSize) {
                                    entity.size = entity.downloaded;
                                    entity.isPreDownload = true;
                                }

                                // Episodes of types 1 and 2 also get their own record in
                                // subTaskList, and all finished episodes of a series share one row
                                // in the finished list. The first episode met becomes that row by
                                // taking fatherVodname as its url. Later episodes add their size
                                // to that row and are kept out of the list, so episodes of 100 and
                                // 200 bytes in series S give one 300-byte row S.
                                if ("1".equals(task.taskType) || "2".equals(task.taskType)) { // 二类剧
                                    subEntity = new DownloadRecord();
                                    subEntity.task = task;
                                    subEntity.vodid = task.vodid;
                                    subEntity.size = totalSize;
                                    subEntity.title = task.mPosterUri;
                                    subEntity.url = task.name;
                                    subEntity.contentId = task.contentId;
                                    subEntity.downloadUrl = task.url;
                                    subEntity.fatherVodid = task.fatherVodid;
                                    subEntity.fatherVodname = task.fatherVodname;
                                    subEntity.priority = ((JSONObject) array.get(1)).getInt("Speed");
                                    subEntity.progress = ((JSONObject) array.get(2)).getInt("Progress");
                                    subEntity.offtime = downloadState;
                                    subEntity.priority = 0;
                                    subEntity.downloaded = 0;
                                    if (0 == totalSize) {
                                        // entity.downloaded still holds the parsed byte count
                                        // here; it is reset only after the switch.
                                        subEntity.size = entity.downloaded;
                                        subEntity.isPreDownload = true;
                                    } else {
                                        subEntity.size = totalSize;
                                    }
                                    subEntity.coefficient = task.coefficient;
                                    subEntity.retryCount = Integer.parseInt(task.taskSitcom);
                                    subEntity.taskType = task.taskType;
                                    subTaskList.add(subEntity);

                                    for (DownloadRecord downloaded : downloadedList) {
                                        if (downloaded.url.equals(task.fatherVodname)) {
                                            if (0 == totalSize) {
                                                downloaded.size = downloaded.size + entity.downloaded;
                                            } else {
                                                downloaded.size = downloaded.size + totalSize;
                                            }
                                            isOtherEpisodes = true;
                                            break;
                                        }
                                    }
                                    if (!isOtherEpisodes) {
                                        entity.url = task.fatherVodname;
                                    }

                                }

                                // Cleared once its byte count has gone into the sizes above, so
                                // finished records carry downloaded 0.
                                entity.downloaded = 0;
                                break;
                            case 4:
                                Logger.d("MyDownloadFragment", "case DOWNLOAD_FAILED.");
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        Logger.e("MyDownloadFragment", "JSONException, " + e.toString());
                        entity.priority = 0;
                        if (DownloadManagerHolder.getInstance().isDownloading(task.contentId)) {
                            entity.priority = 0;
                            if (0 == totalSize) {
                                entity.size = entity.downloaded;
                                entity.isPreDownload = true;
                            }

                            entity.finished = false;
                            entity.offtime = 3;
                            task.isStart = false;
                            task.isEnd = true;

                            if ("1".equals(task.taskType) || "2".equals(task.taskType)) { // 二类剧
                                subEntity = new DownloadRecord();
                                subEntity.task = task;
                                subEntity.vodid = task.vodid;
                                subEntity.size = totalSize;
                                subEntity.startTime = totalSize;
                                subEntity.title = task.mPosterUri;
                                subEntity.url = task.name;
                                subEntity.contentId = task.contentId;
                                subEntity.downloadUrl = task.url;
                                subEntity.fatherVodid = task.fatherVodid;
                                subEntity.fatherVodname = task.fatherVodname;
                                subEntity.offtime = 3;
                                subEntity.priority = 0;
                                subEntity.downloaded = 0;
                                if (0 == totalSize) {
                                    // If the exception came before DownloadedBytes was read,
                                    // entity.downloaded is still 0, and so is this size.
                                    subEntity.size = entity.downloaded;
                                    subEntity.isPreDownload = true;
                                } else {
                                    subEntity.size = totalSize;
                                }
                                subEntity.finished = false;
                                subEntity.coefficient = task.coefficient;
                                subEntity.retryCount = Integer.parseInt(task.taskSitcom);
                                subEntity.taskType = task.taskType;
                                subTaskList.add(subEntity);
                                for (DownloadRecord downloaded : downloadedList) {
                                    long lastSize = downloaded.size;
                                    if (downloaded.url.equals(task.fatherVodname)) {
                                        downloaded.size = (int) downloaded.size;
                                        if (0 == totalSize) {
                                            downloaded.size = lastSize + entity.downloaded;
                                        } else {
                                            downloaded.size = lastSize + totalSize;
                                        }
                                        isOtherEpisodes = true;
                                        break;
                                    }
                                }
                                if (!isOtherEpisodes) {
                                    entity.url = task.fatherVodname;
                                }
                            }
                            entity.downloaded = 0;
                        } else {
                            entity.offtime = 5;
                            entity.finished = true;
                            task.progress = 0;
                            task.isStart = true;
                        }
                    }
                } else {
                    Logger.d("MyDownloadFragment", "task is not really data.");
                    entity.priority = 0;
                    entity.offtime = 5;
                    entity.finished = true;
                    task.progress = 0;
                    task.isStart = true;
                }

                // Every record joins allList; its state only decides whether it also joins the
                // finished or the in-progress list.
                allList.add(entity);
                int offTime = entity.offtime;
                // State 3 goes to the finished list unless its size was merged into a series row.
                // States 0, 1, 2, 4 and 5 go to the in-progress list, and any other code stays
                // only in allList.
                if (offTime == 3) {
                    if (!isOtherEpisodes) {
                        Logger.d("MyDownloadFragment", "mDownloadedList.add(entity);");
                        downloadedList.add(entity);
                    }
                } else if (offTime == 0 || offTime == 1 || offTime == 2 || offTime == 5 || offTime == 4) {
                    Logger.d("MyDownloadFragment", "mDownloadingList.add(entity)");
                    downloadingList.add(entity);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater and kept in mRootView, which onViewCreated
        // searches for every child view.
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_download, container, false);
        return mRootView;
    }

    /**
     * 创建view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContentView = mRootView.findViewById(R.id.content_view);
        mStorageView = (StorageView) mRootView.findViewById(R.id.storage_view);
        try {
            mStorageView.refreshStorageInfo(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSelectAllButton = (Button) mRootView.findViewById(R.id.col_select_all);
        mButtonParentLayout = (RelativeLayout) mRootView.findViewById(R.id.button_parent_layout);
        mDeleteButton = (Button) mRootView.findViewById(R.id.col_delete);
        mNoDataLayout = (RelativeLayout) mRootView.findViewById(R.id.no_data_layout);
        mDownloadedListView = (ListView) mRootView.findViewById(R.id.downloaded_list);
        loadingProgressDialog = new LoadingProgressDialog(getActivity());
        mStorageView.setDownloadable(false);
        mDeleteButtonText = mDeleteButton.getText().toString();
        // Formatted with 0 at first, since nothing is selected yet.
        mDeleteButton.setText(String.format(mDeleteButtonText, mCurrentList.size()));
        mDownloadedListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSelectAllButton.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);

        // The adapter is given viewHandler, so row taps and selection changes reach the message
        // cases above.
        adapter = new DownloadedTaskAdapter(getActivity(), viewHandler);

        // The first fill uses the viewType and tabType set on the fragment before its view was
        // created; the lists stay empty until the first refresh.
        adapter.setData(downloadedList, downloadingList, subTaskList, viewType, tabType);
        mDownloadedListView.setAdapter(adapter);

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media broadcasts carry a file URI, so without this scheme the filter would not match
        // them.
        mediaFilter.addDataScheme("file");
        // The receiver belongs to the storage view; the fragment only registers it here and
        // unregisters it in onDestroy.
        mediaReceiver = mStorageView.storageReceiver;
        getActivity().registerReceiver(mediaReceiver, mediaFilter);

        IntentFilter dbUpdateFilter = new IntentFilter();
        dbUpdateFilter.addAction("com.huawei.himovie.updatetask");
        // Registered on the application context, the same context onDestroy unregisters it from.
        BroadcastManagerUtil.registerReceiver(getActivity().getApplicationContext(), dbUpdateReceiver,
                dbUpdateFilter);

        // The order matters: the dialog disables back, the thread starts its queries, and message
        // 110 begins polling their flag 500 ms later.
        showLoading();
        new LoadDownloadsThread(MyDownloadFragment.this).start();
        viewHandler.sendEmptyMessageDelayed(110, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as consumed, even when handleBackPress ignores it.
        boolean isEventUsed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            isEventUsed = true;
        } else {
            isEventUsed = super.onKeyDown(keyCode, event);
        }
        return isEventUsed;
    }

    public void handleBackPress() {
        if (!backEnabled) {
            Logger.d("MyDownloadFragment", "back not available.");
            return;
        }
        // Back steps out one level at a time. It first leaves edit mode, then returns from a
        // series' episode list to the top download view with the selection cleared, and only then
        // finishes the activity.
        if (isEdited) {
            setEditMode(false);
            adapter.notifyDataSetChanged();
        } else if (adapter.showingChildren) {
            adapter.setData(downloadedList, downloadingList, subTaskList, "type_view_download", tabType);
            mCurrentList.clear();
            adapter.setAllSelected(false);
            mButtonParentLayout.setVisibility(View.GONE);
            if (mStorageView != null) {
                mStorageView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // Refreshes only when tasks remain; otherwise the top view is shown with its current
            // lists.
            if (DownloadManagerHolder.getInstance().getTaskCount() != 0) {
                refreshAdapter();
            }
        } else {
            getActivity().finish();
        }
        return;
    }

    /**
     * 刷新底部按钮.
     */
    public void updateButtons() {
        // In the in-progress sub view outside edit mode the two buttons become start all and pause
        // all, which onClick runs as actions 912 and 913.
        if ("type_sub_view_downloading".equals(adapter.getSubViewType()) && !isEdited) {
            mSelectAllButton.setTextColor(mContext.getResources().getColor(R.color.c2));
            mDeleteButton.setTextColor(mContext.getResources().getColor(R.color.c2));
            mSelectAllButton.setText(R.string.m_download_start_all);
            mDeleteButton.setText(R.string.m_download_pause_all);
            mButtonParentLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectAllButton.setTextColor(mContext.getResources().getColor(R.color.c2));
            mDeleteButton.setTextColor(mContext.getResources().getColor(R.color.c1));
            // In edit mode with rows present, the bar shows a select/unselect toggle matching
            // adapter.allSelected and the delete label with the current count. Otherwise the bar
            // is hidden.
            if (isEdited && adapter.getCount() > 0) {
                mButtonParentLayout.setVisibility(View.VISIBLE);
                if (!adapter.allSelected) {
                    mSelectAllButton.setText(R.string.oper_select_all);
                } else {
                    mSelectAllButton.setText(R.string.oper_unselect_all);
                }
                mDeleteButton.setText(String.format(mDeleteButtonText, mCurrentList.size()));
            } else {
                mButtonParentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置编辑模式.
     *
     * @param isEdited 编辑模式
     */
    public void setEditMode(boolean isEdited) {
        // The selection is always emptied, but the adapter's per-row states are cleared only when
        // leaving edit mode.
        mCurrentList.clear();
        this.isEdited = isEdited;

        if (!isEdited) {
            adapter.selectedStates.clear();
        }
        adapter.editMode = isEdited;
        adapter.allSelected = false;
        updateButtons();
        adapter.notifyDataSetChanged();
    }

    private void refreshContentState() {
        // Does nothing before the storage view exists. With no tasks it shows the empty layout and
        // downloadTasks keeps its previous contents; otherwise the snapshot is reloaded from the
        // holder.
        if (mStorageView != null) {
            try {
                mStorageView.refreshStorageInfo(getActivity());
            } catch (Exception e) {
                Logger.e("MyDownloadFragment", e.toString());
            }

            if (DownloadManagerHolder.getInstance().getTaskCount() == 0) {
                mNoDataLayout.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mDownloadedListView.setVisibility(View.GONE);
                mStorageView.setVisibility(View.VISIBLE);
            } else {
                mNoDataLayout.setVisibility(View.GONE);
                mDownloadedListView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.VISIBLE);

                downloadTasks.clear();
                downloadTasks.addAll(DownloadManagerHolder.getInstance().getTasks(false));
            }
        }
    }

    /**
     * 刷新数据.
     */
    private void refreshAdapter() {
        // Can be called from the timer thread, the handler or worker threads, so the rebuild and
        // adapter update are posted to the UI thread. Nothing happens once the fragment has no
        // activity.
        Logger.d("MyDownloadFragment", "updateAdapterByThread start.");
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // Rebuilds from the current downloadTasks without reloading it. Each tick
                        // therefore refreshes the state and progress of known tasks but does not
                        // pick up new ones.
                        rebuildRecordLists();
                        String viewType = adapter.getSubViewType();
                        // tabType follows the adapter's parentId, using an empty string in place
                        // of an empty or null value.
                        tabType = adapter.parentId;
                        if(StringUtil.isEmpty(tabType))
                            tabType = "";
                        adapter.setData(downloadedList, downloadingList, subTaskList, viewType, tabType);
                        adapter.notifyDataSetChanged();

                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the task snapshot each time the fragment comes back to the foreground.
        refreshContentState();
    }

    @Override
    public void onClick(View v) {
        // 全选
        switch (v.getId()) {
            // In the in-progress episode view outside edit mode this starts all tasks on a worker
            // thread. Otherwise it toggles select all, emptying the current selection first in
            // both directions.
            case R.id.col_select_all:
                // 正在下载全部开始
                if (adapter.showingChildren && "type_sub_view_downloading".equals(adapter.getSubViewType())
                        && !isEdited) {

                    showLoading();
                    DownloadActionTask b4Task = new DownloadActionTask(912);
                    new Thread(b4Task).start();
                } else {
                    if (!adapter.allSelected) {
                        mCurrentList.clear();
                        adapter.setAllSelected(true);
                    } else {
                        mCurrentList.clear();
                        adapter.setAllSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    updateButtons();
                }
                break;
            // Same split as above: pause all on a worker thread in the in-progress episode view,
            // otherwise delete the selected records.
            case R.id.col_delete:
                // 正在下载全部暂停
                if (adapter.showingChildren && "type_sub_view_downloading".equals(adapter.getSubViewType())
                        && !isEdited) {

                    showLoading();
                    DownloadActionTask b4Task = new DownloadActionTask(913);
                    new Thread(b4Task).start();
                } else {
                    deleteSelectedTasks();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除选中的任务项.
     */
    private void deleteSelectedTasks() {
        // The dialog, and the delayed 101 that closes it, are used only when something is
        // selected.
        if (mCurrentList.size() > 0) {
            showLoading();
            viewHandler.sendEmptyMessageDelayed(101, 2000);
        }
        // The manager's id list is edited in place, removing each selected record's vodid.
        List<String> downloadTaskList = DownloadVodManager.getInstance().taskIds;
        StringBuilder downLoadParamStringBuilder = new StringBuilder();
        ArrayList<String> idList = new ArrayList<>();
        for (DownloadRecord downloadRecord : mCurrentList) {
            idList.add(downloadRecord.contentId);
            downloadRecord.paused = true;
            downloadTaskList.remove(downloadRecord.vodid);
            // Builds one request for the whole selection, so content ids a and b give
            // {"DeleteSeries":["a","b"]}. With nothing selected the string stays empty and the
            // worker skips the delete.
            if (TextUtils.isEmpty(downLoadParamStringBuilder.toString())) {
                downLoadParamStringBuilder.append("{\"DeleteSeries\":[");
                downLoadParamStringBuilder.append("\"" + downloadRecord.contentId + "\"");
            } else {
                downLoadParamStringBuilder.append(",");
                downLoadParamStringBuilder.append("\"" + downloadRecord.contentId + "\"");
            }
            // The database row is removed at once on this thread; the download manager's delete
            // runs later on the worker.
            DownloadManagerHolder.getInstance().dbHelper.deleteTask(downloadRecord.vodid);
        }
        if (downLoadParamStringBuilder.length() > 0) {
            downLoadParamStringBuilder.append("]}");
        }
        DownloadActionTask b4Task = new DownloadActionTask(downLoadParamStringBuilder.toString());
        new Thread(b4Task).start();

        mCurrentList.clear();
        mDeleteButton.setText(String.format(mDeleteButtonText, mCurrentList.size()));
        DownloadActivity activity = (DownloadActivity) getActivity();
        // When no tasks remain, the title returns to the default, editing is re-enabled and the
        // isAllPause preference is reset.
        if (DownloadManagerHolder.getInstance().getTaskCount() == 0) {
            activity.setCenterTitle(getResources().getString(R.string.m_my_download));
            activity.setEditable(true);
            Preferences.putBoolean("isAllPause", false);
        }
        // Both broadcasts require a receiver permission. One lists the deleted content ids for the
        // notification side; the other announces downloadsuccess.
        final Intent intent = new Intent();
        intent.setAction("remove_notifition");
        intent.putStringArrayListExtra("deletecontentId", idList);
        BroadcastManagerUtil.sendBroadcastPermission(getContext(), intent,
                "com.huawei.himovie.permission.remove_notifition", false);
        final Intent intent1 = new Intent();
        intent1.setAction("com.huawei.downloadsuccess");
        BroadcastManagerUtil.sendBroadcastPermission(getActivity(), intent1,
                "com.huawei.himovie.permission.downloadsuccess", false);
        adapter.selectedStates.clear();
        // Reloads the snapshot so the next refresh no longer shows deleted tasks.
        refreshContentState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 110 polling and the refresh timer so neither runs after destruction; other
        // pending messages such as 101 are not removed.
        viewHandler.removeMessages(110);
        if (refreshTask != null)
            refreshTask.cancel();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        if (mediaReceiver != null) {
            getActivity().unregisterReceiver(mediaReceiver);
        }
        BroadcastManagerUtil.unregisterReceiver(getActivity().getApplicationContext(), dbUpdateReceiver);
    }

    private void showLoading() {
        // The dialog cannot be cancelled by the user, and back stays disabled until a 110, a 101
        // or an action with an empty snapshot re-enables it.
        backEnabled = false;
        if (null != loadingProgressDialog && !loadingProgressDialog.isShowing()) {
            loadingProgressDialog.show();
            loadingProgressDialog.setCancelable(false);
        }
    }

    /**
     * 后台执行下载操作：911 删除，912 全部开始，913 全部暂停.
     */
    private final class DownloadActionTask implements Runnable {
        /**
         * Defaults to 911, so the String constructor always produces a delete.
         */
        private int actionCode = 911;

        private String deleteParams;

        /**
         * Copied from downloadTasks when the action is built on the UI thread. The worker then
         * iterates a fixed list while refreshes replace the fragment's snapshot.
         */
        private final List<DownloadTask> taskSnapshot = new ArrayList<DownloadTask>();

        /**
         * Set only by the action-code constructor; start all uses it to start the notification
         * service.
         */
        private Context appContext;

        /**
         * Leaves the snapshot empty and appContext null; only case 911 reads deleteParams.
         */
        public DownloadActionTask(String deleteParams) {
            super();
            this.deleteParams = deleteParams;
        }

        /**
         * Must be built while the fragment is attached, since it reads the activity's application
         * context.
         */
        public DownloadActionTask(int actionCode) {
            super();
            this.actionCode = actionCode;
            taskSnapshot.addAll(downloadTasks);
            appContext = getActivity().getApplicationContext();
        }

        @Override
        public void run() {
            switch (actionCode) {
                case 911: {
                    // An empty request, which means nothing was selected, skips both the delete
                    // and the refresh.
                    if (deleteParams != null && !"".equals(deleteParams)) {
                        DownloadManagerHolder.getDownloadManager().deleteDownload(deleteParams);

                        if (adapter != null) {
                            refreshAdapter();
                        } else {
                            refreshAdapter();
                        }
                    }
                    break;
                }
                case 912: {
                    // Resumes every snapshot task, then pauses and resumes again each task from
                    // the holder's getTasks(true) list whose state option reads "0" or "2".
                    // Finally it starts the notification service and posts 101 after 2000 ms to
                    // close the dialog.
                    if (!taskSnapshot.isEmpty()) {
                        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
                        tasks.addAll(taskSnapshot);
                        for (DownloadTask task : tasks) {
                            DownloadManagerHolder.getDownloadManager().resumeDownload(task.contentId);
                        }

                        List<DownloadTask> builderTasks = DownloadManagerHolder.getInstance().getTasks(true);
                        for (DownloadTask task : builderTasks) {
                            String downloadState = DownloadManagerHolder.getDownloadManager().getOption(DownloadParameter.EOP_DOWNLOAD_STATE, task.contentId);
                            if ("0".equals(downloadState) || "2".equals(downloadState)) { //下载中或等待
                                DownloadManagerHolder.getDownloadManager().pauseDownload(task.contentId);
                                DownloadManagerHolder.getDownloadManager().resumeDownload(task.contentId);
                            }
                        }

                    appContext.startService(new Intent(appContext, DownloadNotificationService.class));
                        viewHandler.sendEmptyMessageDelayed(101, 2000);
                    } else {
                        // With no tasks the dialog is closed and back re-enabled at once, without
                        // the 2000 ms wait.
                        if (null != loadingProgressDialog && loadingProgressDialog.isShowing()) {
                            loadingProgressDialog.dismiss();
                        }
                        backEnabled = true;
                    }
                    break;
                }
                case 913: {
                    if (!taskSnapshot.isEmpty()) {
                        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
                        tasks.addAll(taskSnapshot);
                        // Pauses one task at a time and sleeps 200 ms after every tenth, so 25
                        // tasks sleep after the 10th and 20th, 400 ms in all. An interruption only
                        // ends that sleep and is logged.
                        for (int i = 0; i < tasks.size(); i++) {
                            DownloadTask task = tasks.get(i);
                            DownloadManagerHolder.getDownloadManager().pauseDownload(task.contentId);
                            if ((i + 1) % 10 == 0) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    Logger.e("MyDownloadFragment", e.toString());
                                }
                            }
                        }
                        viewHandler.sendEmptyMessageDelayed(101, 2000);
                    } else {
                        if (null != loadingProgressDialog && loadingProgressDialog.isShowing()) {
                            loadingProgressDialog.dismiss();
                        }
                        backEnabled = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
