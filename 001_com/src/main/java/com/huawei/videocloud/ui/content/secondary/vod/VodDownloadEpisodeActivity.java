/*
 * Lets the user pick episodes of a series from a grid, choose a download quality, and queue the
 * picked episodes for download. The episode list arrives through a static setter before launch,
 * and the series itself comes in the intent bundle. The download button turns the selected
 * positions into a queue that downloadNext walks one episode at a time. For each one it asks the
 * VodDetailController for a URL, and the showDownloadUrl callback saves a DownloadRecord, starts a
 * DownloadInfoTask and moves on. Status icons come from id lists read from DownloadDbHelper,
 * refreshed after each batch and on resume.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.prefs.PreferenceUtil;
import com.huawei.videocloud.controller.content.ContentPresenterFactory;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.logic.impl.player.core.playback.MediaFileSelector;
import com.huawei.videocloud.logic.impl.player.core.playback.BitrateSelector;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadInfoTask;
import com.huawei.videocloud.ui.content.secondary.download.view.StorageView;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.util.StorageUtil;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public class VodDownloadEpisodeActivity extends BaseActivity
        implements android.view.View.OnClickListener, VodDetailCallback {

    
    /**
     * Holds the episode list handed over by setEpisodeList before this activity starts; onCreate
     * reads it only when the intent carries a "bundle" extra.
     */
    private static List<Vod> sEpisodeList = null;
    
    private GridView episodeGridView;

    private RelativeLayout backLayout;

    private TextView titleView;

    private TextView superDefinitionView;

    private TextView highDefinitionView;

    private TextView standardDefinitionView;

    private StorageView storageView;

    Button downloadButton;

    private String vodName;

    private Vod receivedVod;

    List<Vod> episodeList;

    /**
     * Index into downloadQueue of the episode whose URL is being fetched. It is reset to 0
     * whenever a batch ends or fails.
     */
    private int downloadIndex;

    /**
     * Read once from the intent and copied into every DownloadTask built in showDownloadUrl.
     */
    private boolean isPreDownload;

    /**
     * Episodes queued by the download button, in the order their positions were tapped.
     */
    ArrayList<Vod> downloadQueue;

    /**
     * Grid positions stored as strings, so remove(Object) is used rather than the index-based
     * remove(int) overload. Shared with EpisodeAdapter for highlighting.
     */
    ArrayList<String> selectedPositions;

    DownloadDbHelper downloadDbManager;

    EpisodeAdapter episodeAdapter;

    private VodDetailController vodDetailController;

    private Vod currentVod;

    private int definitionIndex;

    /**
     * Kept equal to selectedPositions.size() by the item click handler; the download button does
     * nothing while it is 0.
     */
    int selectedCount = 0;

    /**
     * Value chosen by selectDefinition; it is recorded as the record's definition and passed to
     * DownloadInfoTask. It stays 0 if the stored definition index is not 0, 1 or 2.
     */
    private int bitrate;

    private String downloadUrl;

    /**
     * Cached vod ids read from the database for the adapter's status icons. They are refreshed on
     * resume, after a batch and after an error.
     */
    private List<String> downloadingIds;

    private List<String> downloadedIds;

    private View statusBarView;

    LoadingProgressDialog loadingDialog;

    
    /**
     * Must be called before the activity is launched; the same list reference is used, not a copy.
     */
    public static void setEpisodeList(List<Vod> vodList) {
        sEpisodeList = vodList;
    }

    
    /**
     * Drops the static reference so the list is not held after the screen is no longer needed.
     */
    public static void clearEpisodeList() {
        sEpisodeList = null;
    }

    @Override
    protected void setTranslucentStatus(boolean isOn) {
        super.setTranslucentStatus(isOn);
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)statusBarView
                .getLayoutParams();
        // From API 19 the placeholder view takes the status bar's height; on older versions it
        // collapses to zero height.
        if (Build.VERSION.SDK_INT >= 19) {
            params.width = ScreenUtils.getDisplayWidth();
            params.height = ScreenUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(params);
        } else {
            params.width = ScreenUtils.getDisplayWidth();
            params.height = 0;
            statusBarView.setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_download_episodes);
        backLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        loadingDialog = new LoadingProgressDialog(this);
        statusBarView = findViewById(R.id.system_status_bar);
        downloadButton = (Button) findViewById(R.id.download_num);
        downloadButton.setText(getString(R.string.m_detail_download_now));
        episodeGridView = (GridView) findViewById(R.id.gv);
        // This activity is both the view passed to the presenter and the VodDetailCallback that
        // receives its results.
        vodDetailController = ContentPresenterFactory.createVodDetailPresenter( this, this);
        superDefinitionView = (TextView) findViewById(R.id.super_definition);
        highDefinitionView = (TextView) findViewById(R.id.high_definition);
        standardDefinitionView = (TextView) findViewById(R.id.standard_definition);

        storageView = (StorageView) findViewById(R.id.download_progress);
        backLayout.setOnClickListener(this);
        superDefinitionView.setOnClickListener(this);
        highDefinitionView.setOnClickListener(this);
        standardDefinitionView.setOnClickListener(this);
        storageView.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                isPreDownload = intent.getBooleanExtra("isPreDownload", false);
                receivedVod = (Vod) bundle.getSerializable("ReceivedVod");
                // If no bundle is present episodeList stays null, and the adapter then reports
                // zero items.
                episodeList = sEpisodeList;
                if (receivedVod != null) {
                    vodName = receivedVod.getName();
                    titleView.setText(vodName);
                }
            }
        }
        downloadDbManager = DownloadDbHelper.getInstance(App
                .getContext());
        downloadQueue = new ArrayList<Vod>();
        selectedPositions = new ArrayList<String>();
        downloadingIds = downloadDbManager.getDownloadingVodIds();
        downloadedIds = downloadDbManager.getCompletedVodIds();
        episodeAdapter = new EpisodeAdapter(this, this.episodeList, selectedPositions);
        // Restores the last chosen quality; the true flag forces the buttons to be drawn without
        // writing the preference back.
        definitionIndex = PreferenceUtil.getInt("cacheDefinition", 0);
        selectDefinition(definitionIndex, true);

        episodeGridView.setAdapter(episodeAdapter);
        // A transparent selector, so selection is shown only through the adapter's text colours.
        episodeGridView.setSelector(new ColorDrawable(0));
        episodeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                public final void onItemClick(AdapterView adapterview, View view1,
                        int i1,
                        long l1)
                {
                    Vod vod = episodeList.get(i1);
                    // Checks the database directly instead of the cached downloadedIds, so a
                    // finished episode is refused even if the cache is stale. Episodes still
                    // downloading can be selected.
                    if (downloadDbManager.getCompletedVodIds().contains(vod.getId()))
                    {
                        ToastUtil.showToast(VodDownloadEpisodeActivity.this, getString(R.string.m_detail_arleadydownload));
                    } else
                    {
                        // Tapping a position toggles it. For example, tapping 2, 5 and then 2
                        // again leaves ["5"] and a count of 1.
                        if (selectedPositions.contains(String.valueOf(i1)))
                        {
                            selectedPositions.remove(String.valueOf(i1));
                            selectedCount = selectedCount - 1;
                        } else
                        {
                            selectedPositions.add(String.valueOf(i1));
                            selectedCount = selectedCount + 1;
                        }
                        episodeAdapter.notifyDataSetChanged();
                        if (selectedCount != 0)
                        {
                            // Shows the selection count after the label, e.g. the label followed
                            // by " (3)" when three episodes are picked.
                            downloadButton.setText((new StringBuilder(String.valueOf(getString(R.string.m_detail_download_now)))).append(" (").append(selectedCount).append(")").toString());
                            return;
                        } else
                        {
                            downloadButton.setText(getString(R.string.m_detail_download_now));
                            return;
                        }
                    }
                }
            });
        downloadButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view) {
                if (selectedCount != 0) {
                    NetWorkUtils.getInstance();
                    if (!NetWorkUtils.isNetworkAvailable(VodDownloadEpisodeActivity.this)) {
                        ToastUtil.showToast(VodDownloadEpisodeActivity.this, getString(R.string.m_network_error));
                    } else 
                    {
                        // The dialog cannot be cancelled, so the user cannot leave the screen
                        // while the queue runs; downloadNext dismisses it when the queue ends.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                            loadingDialog.setCancelable(false);
                        }
                        for (int i1 = 0; i1 < selectedPositions.size(); i1++) {
                            Vod vod = episodeList.get(Integer
                                    .parseInt((String)selectedPositions.get(i1)));
                            downloadQueue.add(vod);
                            // Stores a per-vod storage flag keyed by the vod id. It is reset to
                            // false first, then set to true only when the "saveStoragePath"
                            // preference is on and an SD card is mounted.
                            PreferenceUtil.putBoolean(vod.getId(), false);
                            if (PreferenceUtil.getBoolean("saveStoragePath") && StorageUtil.isSdCardMounted(App
                                    .getContext())) {
                                PreferenceUtil.putBoolean(vod.getId(), true);
                            }
                        }

                        // Starts the chain; each later step is started again from showDownloadUrl
                        // after that episode's URL arrives.
                        downloadNext(false);
                        return;
                    }
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (storageView != null) {
            try {
                // Refreshes storage use and episode states on return, since downloads may have
                // progressed or finished while the screen was hidden.
                storageView.updateStorageInfo(this);
            } catch (Exception exception) {
                Logger.e(" VodDownloadEpisodeActivity", exception.toString());
            }
        }
        if (episodeAdapter != null) {
            downloadingIds = downloadDbManager.getDownloadingVodIds();
            downloadedIds = downloadDbManager.getCompletedVodIds();
            episodeAdapter.notifyDataSetChanged();
        }
    }

    
    /**
     * Processes the queue one entry at a time, because only one URL request is outstanding and
     * showDownloadUrl relies on currentVod still naming that episode. Each caller here passes
     * false, so the end-of-batch toast is shown whenever a batch finishes.
     */
    private void downloadNext(boolean downloadSucceed) {
        // Runs while entries remain; when the index passes the end, the else branch resets the
        // whole selection state.
        if (!downloadQueue.isEmpty() && downloadIndex < downloadQueue.size()) {
            currentVod = (Vod) downloadQueue.get(downloadIndex);
            Vod vod = currentVod;
            String vodId = vod.getId();
            String vodType = vod.getType();
            VodMediaFile vodMediaFile = MediaFileSelector.getInstance().selectMediaFile(vod
                    .getMediaFiles());
            // An episode with no usable media file is skipped by advancing the index and
            // recursing, so a queue of three with the second skipped requests URLs only for the
            // first and third.
            if (vodMediaFile != null) {
                // The isPreDownload value read from the intent is kept for every task.
                String vodMediaId = vodMediaFile.getId();
                // The result arrives later through showDownloadUrl, or through onException on
                // failure.
                vodDetailController.loadDownloadUrl(vodId, vodType, vodMediaId);
            } else {
                downloadIndex++;
                downloadNext(downloadSucceed);
            }
        } else {
            /**
             * 下载任务已完成，恢复下载初始状态
             */
            downloadQueue.clear();
            selectedCount = 0;
            downloadIndex = 0;
            selectedPositions.clear();
            downloadButton.setTextColor(getResources().getColor(
                    R.color.def_white_color));
            downloadButton.setText(getString(R.string.m_detail_download_now));
            dismissLoadingDialog();
            if (!downloadSucceed) {
                ToastUtil.showToast(VodDownloadEpisodeActivity.this, getString(R.string.m_detail_add_to_download));
            }
            downloadingIds = downloadDbManager.getDownloadingVodIds();
            downloadedIds = downloadDbManager.getCompletedVodIds();
            // Redraws the grid so the new downloads show their status icons and the cleared
            // selection loses its highlight.
            episodeAdapter.notifyDataSetChanged();
            if (storageView != null) {
                try {
                    storageView.updateStorageInfo(this);
                } catch (Exception exc) {
                    Logger.e(" VodDownloadEpisodeActivity", exc.toString());
                }
            }
        }
    }

    
    /**
     * Binds one grid cell per episode, labelled with its 1-based position. It reads the activity's
     * cached id lists for the icon and the shared selection list for the text colour.
     */
    final class EpisodeAdapter extends BaseAdapter {

        private Context context;

        private List<String> selectedPositionList;

        private List<Vod> vods;

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycles cells through a ViewHolder kept in the view tag, so findViewById runs only
            // when a cell is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.download_item, null);
                holder.episodeNumberView = (TextView) convertView
                        .findViewById(R.id.episod);
                holder.statusView = (ImageView) convertView
                        .findViewById(R.id.ep_loaded);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Vod vod = vods.get(pos);
            holder.episodeNumberView.setText("" + (pos + 1));
            // The downloading icon takes priority; an id in both lists is shown as downloading.
            if (downloadingIds != null && downloadingIds.contains(vod.getId())) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView
                        .setBackgroundResource(R.mipmap.download);
            } else if (downloadedIds != null && downloadedIds.contains(vod.getId())) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView
                        .setBackgroundResource(R.mipmap.success);
            } else {
                holder.statusView.setVisibility(View.INVISIBLE);
            }
            // Positions are compared as strings because the shared list stores them that way.
            if (selectedPositionList.contains(String.valueOf(pos))) {
                holder.episodeNumberView.setTextColor(getResources().getColor(
                        R.color.c1));
            } else {
                holder.episodeNumberView.setTextColor(getResources().getColor(
                        R.color.c2));
            }
            return convertView;
        }

        public EpisodeAdapter(Context context2, List<Vod> vods2,
                List<String> selectedPositionList2) {
            this.context = context2;
            this.vods = vods2;
            this.selectedPositionList = selectedPositionList2;
        }

        public final int getCount() {
            return null == vods ? 0 : vods.size();
        }

        /**
         * Returns the position itself rather than the Vod; callers read episodes from episodeList
         * instead.
         */
        public final Object getItem(int arg0) {
            return arg0;
        }

        public final long getItemId(int arg0) {
            return arg0;
        }

    }

    @Override
    public void showVodDetail(Vod vod) {
        
    }

    @Override
    public void showSitcomList(List<Vod> vodlist) {
        
    }

    @Override
    public void showDownloadUrl(String downloadUrl) {
        // Kept in a field so the DownloadRecord below and later code can read the last URL
        // received.
        this.downloadUrl = downloadUrl;
        DownloadTask downloadTask = new DownloadTask(
                null, currentVod.getName());
        downloadTask.vodid = currentVod.getId();
        downloadTask.taskSize = 0L;
        downloadTask.isPreDownload = isPreDownload;
        downloadTask.isReallyData = "1";
        // Uses the first parent Sitcom's name and id when the episode has a parent; otherwise
        // fixed placeholder values are stored.
        if (currentVod.getFatherVodList().size() != 0) {
            downloadTask.fatherVodname = ((Sitcom)currentVod.getFatherVodList().get(0))
                    .getName();
            downloadTask.fatherVodid = ((Sitcom)currentVod.getFatherVodList().get(0))
                    .getVodid();
        } else {
            downloadTask.fatherVodname = "NA_FATEHER_NAME";
            downloadTask.fatherVodid = "NA_FATEHER_ID";
        }

        // Copies the series artwork title onto the episode, and fills in its poster only when the
        // episode has none, so the task shows the series images.
        if ((receivedVod != null) && (receivedVod.getPicture() != null)) {
            downloadTask.title = receivedVod.getPicture()
                    .getTitleOfSize(Picture.PictureSize.S);
            if (currentVod.getPicture() != null) {
                currentVod.getPicture().setTitle(receivedVod.getPicture().getTitle());
            }
            if (currentVod.getPicture() != null && currentVod.getPicture().getPoster() == null) {
                currentVod.getPicture().setPoster(receivedVod.getPicture().getPoster());
            }
        }
        int episode = 0;
        // Finds the 1-based episode number by matching ids; if the third list entry matches,
        // taskSitcom becomes "3", and it stays "0" when no entry matches.
        for (int i = 0; i < episodeList.size(); i++) {
            if (currentVod.getId().equals((episodeList.get(i)).getId())) {
                episode = i + 1;
                break;
            }
        }
        downloadTask.taskType = "1";
        downloadTask.taskSitcom = String.valueOf(episode);
        downloadTask.taskTime = currentVod
                .getProduceDate();

        // A new record starts at status 0 with no progress or downloaded bytes and holds the
        // serialized task, the URL and the chosen bitrate.
        DownloadRecord taskInfo = new DownloadRecord();
        taskInfo.vodId = currentVod.getId();
        taskInfo.taskInfo = SerializeUtil.serializeTask(downloadTask);
        taskInfo.status = 0;
        taskInfo.progress = 0;
        taskInfo.downloadUrl = this.downloadUrl;
        taskInfo.definition = bitrate;
        taskInfo.downloadedSize = 0;
        DownloadDbHelper.getInstance(this)
                .addRecord(taskInfo);
        // Runs with a single empty-string argument after the record is stored.
        new DownloadInfoTask(
                this, downloadUrl, bitrate, currentVod)
                .execute(new String[] {
                    ""
                });
        // Moves to the next queued episode only after this one's record is saved.
        downloadIndex++;
        downloadNext(false);
    }

    @Override
    public void sitcomIsInBookmark(String isInFavourite) {
        
    }

    @Override
    public void onException(String errMsg) {
        // Guarded because the callback can arrive when these objects are not set. It resets the
        // batch like the end of downloadNext, but shows no toast and does not refresh storage.
        if (downloadQueue != null && episodeAdapter != null) {
            downloadQueue.clear();
            selectedCount = 0;
            downloadIndex = 0;
            selectedPositions.clear();
            downloadButton.setTextColor(getResources().getColor(R.color.def_white_color));
            downloadButton.setText(getString(R.string.m_detail_download_now));

            dismissLoadingDialog();
            downloadingIds = downloadDbManager.getDownloadingVodIds();
            downloadedIds = downloadDbManager.getCompletedVodIds();
            episodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecmVod(List<Vod> movielist, int pageSize) {
        

    }

    /**
     * Caches the two child views of a recycled grid cell.
     */
    private static final class ViewHolder {

        TextView episodeNumberView;

        ImageView statusView;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Indexes 0, 1 and 2 stand for standard, high and super definition, matching the cases
            // in selectDefinition.
            case R.id.standard_definition:
                selectDefinition(0, false);
                break;
            case R.id.high_definition:
                selectDefinition(1, false);
                break;
            case R.id.super_definition:
                selectDefinition(2, false);
                break;
            case R.id.download_progress:
                startActivity(new Intent(this,
                        DownloadActivity.class));
                break;
            case R.id.common_back_layout:
                finish();
                break;
        }
    }

    
    /**
     * Does nothing when the tapped index is already selected, unless flag is true. Only calls with
     * flag false save the index to "cacheDefinition".
     */
    private void selectDefinition(int position, boolean flag) {
        if (definitionIndex != position || flag) {
            if (!flag) {
                definitionIndex = position;
                PreferenceUtil
                        .putInt("cacheDefinition",
                                definitionIndex);
            }
            // Greys out and disables each quality button whose range the BitrateSelector lacks. No
            // call here re-enables a button.
            BitrateSelector rateResolution = VodUtil.getInstance().getRateResolution();
            if (rateResolution != null) {
                if (rateResolution.hasLowRange()) {
                    standardDefinitionView.setTextColor(getResources().getColor(R.color.c2));
                } else {
                    standardDefinitionView.setTextColor(getResources().getColor(R.color.c10));
                    standardDefinitionView.setEnabled(false);
                }
                if (rateResolution.hasSdRange()) {
                    highDefinitionView.setTextColor(getResources().getColor(R.color.c2));
                } else {
                    highDefinitionView.setTextColor(getResources().getColor(R.color.c10));
                    highDefinitionView.setEnabled(false);
                }
                if (rateResolution.hasHdRange()) {
                    superDefinitionView.setTextColor(getResources().getColor(R.color.c2));
                } else {
                    superDefinitionView.setTextColor(getResources().getColor(R.color.c10));
                    superDefinitionView.setEnabled(false);
                }
            }
            // Clears all three backgrounds first, so only the selected button gets the highlight
            // drawable below.
            superDefinitionView.setBackgroundResource(R.color.c3);
            highDefinitionView.setBackgroundResource(R.color.c3);
            standardDefinitionView.setBackgroundResource(R.color.c3);
            // Sets the bitrate for the chosen index, e.g. index 1 gives 600. Any other index
            // leaves every button unhighlighted and bitrate unchanged.
            switch (definitionIndex) {
                case 0:
                    bitrate = 480;
                    standardDefinitionView.setTextColor(getResources().getColor(R.color.c3));
                    standardDefinitionView.setBackgroundResource(R.mipmap.download1_episodes);

                    break;
                case 1:
                    bitrate = 600;
                    highDefinitionView.setTextColor(getResources().getColor(R.color.c3));
                    highDefinitionView.setBackgroundResource(R.mipmap.download1_episodes);

                    break;
                case 2:
                    bitrate = 900;
                    superDefinitionView.setTextColor(getResources().getColor(R.color.c3));
                    superDefinitionView.setBackgroundResource(R.mipmap.download1_episodes);
                    break;
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity's window is destroyed, so a dialog still shown
        // during a download batch does not outlive it.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
