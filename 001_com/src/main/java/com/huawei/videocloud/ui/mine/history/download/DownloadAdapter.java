/*
 * Builds the offline-downloads preview rows from the download manager's tasks and reloads them
 * every five seconds while the RecyclerView is attached to a window. fetchData turns each task
 * into a DownloadRecord, queries its live chunk status as JSON, and sorts the record into
 * downloadingList or downloadedList, merging finished episodes of one series into a single
 * downloaded record. When anything is downloading, row 0 is a summary row that opens the
 * downloading screen, and the downloaded records follow from row 1. Clicking a downloaded row
 * either plays a single video offline or opens the downloaded list for a series.
 */
package com.huawei.videocloud.ui.mine.history.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener
{
    /**
     * A snapshot of the manager's tasks taken by the last fetchData run, cleared and refilled on
     * each run.
     */
    private List<DownloadTask> allTasks;

    /**
     * Reused by playTask across clicks; its fields are overwritten before each launch.
     */
    private Playable currentPlayable;

    /**
     * Created by the first fetchData run, so refreshTask runs on the thread that built the
     * adapter.
     */
    private Handler handler;

    /**
     * 下载列表
     */
    private List<DownloadRecord> downloadingList;

    /**
     * 下载完成列表
     */
    private List<DownloadRecord> downloadedList;

    /**
     * Created once and reused, so that removeCallbacks in restartRefresh and stopRefresh finds the
     * same pending instance.
     */
    private Runnable refreshTask;

    private List<DownloadRecord> entries;

    private Context context;

    /**
     * True when downloadingList is non-empty; it adds the summary row at position 0 and shifts
     * every downloaded row down by one.
     */
    private boolean hasDownloading;

    /**
     * Pauses polling while the RecyclerView is off screen and resumes it, after a fresh
     * five-second delay, when it comes back.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v)
        {
            restartRefresh();
        }

        @Override
        public void onViewDetachedFromWindow(View v)
        {
            stopRefresh();
        }
    };

    public DownloadAdapter(Context context)
    {
        this.allTasks = new ArrayList<DownloadTask>();
        this.downloadingList = new ArrayList<DownloadRecord>();
        this.downloadedList = new ArrayList<DownloadRecord>();
        this.entries = new ArrayList<DownloadRecord>();
        this.hasDownloading = false;
        this.context = context;
        // Filling the lists here also creates the Handler, so the adapter must be built on a
        // thread that has a Looper, normally the main thread.
        fetchData();
    }

    /**
     * Rebuilds every list from the manager's tasks, notifies the view, and then schedules its own
     * next run five seconds later.
     */
    final void fetchData()
    {
        Logger.d("DownloadAdapter", "fetchData start.");
        allTasks.clear();
        allTasks.addAll(DownloadManagerHolder.getInstance().getTasks(false));
        downloadingList.clear();
        downloadedList.clear();
        entries.clear();
        for (DownloadTask task : allTasks)
        {
            DownloadRecord entity = new DownloadRecord();
            long size = task.taskSize;
            boolean isExist = false;
            entity.task = task;
            entity.vodid = task.vodid;
            entity.size = size;
            // startTime takes the task size, title takes the poster URI and url takes the task
            // name; the binding code uses title as the poster URL and url as the row text.
            entity.startTime = size;
            entity.title = task.mPosterUri;
            entity.url = task.name;
            entity.contentId = task.contentId;
            entity.downloadUrl = task.url;
            entity.fatherVodid = task.fatherVodid;
            entity.fatherVodname = task.fatherVodname;
            entity.coefficient = task.coefficient;
            // A taskSitcom that is not a decimal integer throws NumberFormatException here, which
            // ends the whole refresh before notifying or rescheduling.
            entity.retryCount = Integer.parseInt(task.taskSitcom);
            entity.taskType = task.taskType;

            String isReallyData = task.isReallyData;
            Logger.d("DownloadAdapter", "isReallyData is " + isReallyData);
            // Only tasks whose isReallyData is "0" get a live status query; any other value,
            // including null, goes to the else branch below and becomes a downloading record with
            // status 5.
            if ("0".equals(isReallyData))
            {
                Logger.d("DownloadAdapter", "task is really data.");
                // Asks the manager for five chunk options, and the code below reads the result
                // array by index in that same order: 0 Status, 1 Speed, 2 Progress, 3
                // DownloadedBytes.
                String json = DownloadManagerHolder.getDownloadManager()
                        .getDownloadParamsJson(task.contentId,
                                "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}");
                try
                {
                    JSONObject jsonObject= new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("GetChunkOptsResult");
                    Logger.d("DownloadAdapter", "JSONArray array is : " + array.toString());
                    int status = ((JSONObject)array.get(0)).getInt("Status");
                    entity.priority = ((JSONObject)array.get(1)).getInt("Speed");
                    entity.progress = ((JSONObject)array.get(2)).getInt("Progress");
                    entity.downloaded = ((JSONObject)array.get(3)).getLong("DownloadedBytes");
                    // offtime carries the raw status, which later decides the list the record
                    // joins: 3 goes to downloadedList, while 0, 1, 2, 4 and 5 go to
                    // downloadingList.
                    entity.offtime = status;
                    task.mStatus = status;
                    switch (status)
                    {
                        default:
                            break;

                        case 1:
                            Logger.d("DownloadAdapter", "case DOWNLOAD_PAUSE.");
                            break;

                        case 2:
                            Logger.d("DownloadAdapter", "case DOWNLOAD_WAIT.");
                            break;

                        case 3:
                            Logger.d("DownloadAdapter", "case DOWNLOAD_FINISH.");
                            // A finished task reports no speed, and when the task size is 0 its
                            // size falls back to the downloaded byte count and the record is
                            // marked as a pre-download.
                            entity.priority = 0;
                            if (0L == size)
                            {
                                entity.size = entity.downloaded;
                                entity.isPreDownload = true;
                            }
                            // For task types "1" and "2", the finished task also gets its own
                            // episode record in entries, while the visible row is kept per series.
                            if ("1".equals(task.taskType) || "2".equals(task.taskType))
                            {
                                DownloadRecord episodeEntity = new DownloadRecord();
                                episodeEntity.task = task;
                                episodeEntity.vodid = task.vodid;
                                episodeEntity.size = size;
                                episodeEntity.title = task.mPosterUri;
                                episodeEntity.url = task.name;
                                episodeEntity.contentId = task.contentId;
                                episodeEntity.downloadUrl = task.url;
                                episodeEntity.fatherVodid = task.fatherVodid;
                                episodeEntity.fatherVodname = task.fatherVodname;
                                episodeEntity.priority = ((JSONObject)array.get(1)).getInt("Speed");
                                episodeEntity.progress = ((JSONObject)array.get(2)).getInt("Progress");
                                episodeEntity.offtime = status;
                                episodeEntity.priority = 0;
                                episodeEntity.downloaded = 0L;
                                if (0L == size) {
                                    episodeEntity.size = entity.downloaded;
                                    episodeEntity.isPreDownload = true;
                                }
                                else
                                {
                                    episodeEntity.size = size;
                                }
                                episodeEntity.coefficient = task.coefficient;
                                episodeEntity.retryCount = Integer.parseInt(task.taskSitcom);
                                episodeEntity.taskType = task.taskType;
                                this.entries.add(episodeEntity);
                                // Episodes of the same series are merged into one downloaded entry
                                for (DownloadRecord record : this.downloadedList) {
                                    // A match on the series name grows the existing record instead
                                    // of adding a new row. Example: two finished episodes of
                                    // series S with sizes 100 and 200; the first finds no match,
                                    // is renamed S and added with size 100; the second matches,
                                    // and that record's size becomes 300.
                                    if (record.url.equals(task.fatherVodname))
                                    {
                                        record.size += (0L == size ? entity.downloaded : size);
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    // Renaming the first episode's record to the series name is
                                    // what lets later episodes of the same series find it in the
                                    // loop above.
                                    entity.url = task.fatherVodname;
                                }
                            }
                            // This is reset only after size may have copied it, so downloaded
                            // records keep a size but carry no downloaded count.
                            entity.downloaded = 0L;
                            break;

                        case 4:
                            Logger.d("DownloadAdapter", "case DOWNLOAD_FAILED.");
                            break;

                        case 0:

                            Logger.d("DownloadAdapter", "case DOWNLOAD_START.");
                    }
                }
                catch (JSONException e)
                {
                    // When the JSON is missing or malformed, a task the manager still reports as
                    // downloading is handled like a finished one (status 3), with the same series
                    // merge; any other task becomes a downloading record with status 5.
                    Logger.e("DownloadAdapter", "JSONException, " + e.toString());
                    entity.priority = 0;
                    if (DownloadManagerHolder.getInstance().isDownloading(task.contentId)) {
                        entity.priority = 0;
                        // Here entity.downloaded holds whatever the parse assigned before the
                        // exception, or the value a new DownloadRecord starts with.
                        if (0L == size)
                        {
                            entity.size = entity.downloaded;
                            entity.isPreDownload = true;
                        }
                        entity.finished = false;
                        entity.offtime = 3;
                        task.isStart = false;
                        task.isEnd = true;

                        if ("1".equals(task.taskType) || "2".equals(task.taskType))
                        {
                            DownloadRecord episodeEntity = new DownloadRecord();
                            episodeEntity.task = task;
                            episodeEntity.vodid = task.vodid;
                            episodeEntity.size = size;
                            episodeEntity.startTime = size;
                            episodeEntity.title = task.mPosterUri;
                            episodeEntity.url = task.name;
                            episodeEntity.contentId = task.contentId;
                            episodeEntity.downloadUrl = task.url;
                            episodeEntity.fatherVodid = task.fatherVodid;
                            episodeEntity.fatherVodname = task.fatherVodname;
                            episodeEntity.offtime = 3;
                            episodeEntity.priority = 0;
                            episodeEntity.downloaded = 0L;
                            if (0L == size)
                            {
                                episodeEntity.size = entity.downloaded;
                                episodeEntity.isPreDownload = true;
                            }
                            else
                            {
                                episodeEntity.size = size;
                            }
                            episodeEntity.finished = false;
                            episodeEntity.coefficient = task.coefficient;
                            episodeEntity.retryCount = Integer.parseInt(task.taskSitcom);
                            episodeEntity.taskType = task.taskType;
                            this.entries.add(episodeEntity);
                            for (DownloadRecord record : this.downloadedList) {
                                long previousSize = record.size;
                                if (record.url.equals(task.fatherVodname))
                                {
                                    record.size = (int)record.size;
                                    if (0L == size) {
                                        size = entity.downloaded;
                                    }
                                    // The matched record grows by this episode's size, or by its
                                    // downloaded bytes when the task size is 0.
                                    record.size = size + previousSize;
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                entity.url = task.fatherVodname;
                            }
                        }
                        entity.downloaded = 0L;
                    }
                    else
                    {
                        entity.offtime = 5;
                        entity.finished = true;
                        task.progress = 0;
                        task.isStart = true;
                    }
                }
            }
            else
            {
                Logger.d("DownloadAdapter", "task is not really data.");
                entity.priority = 0;
                entity.offtime = 5;
                entity.finished = true;
                task.progress = 0;
                task.isStart = true;
            }
            entries.add(entity);
            // Status 3 joins downloadedList unless it was merged into an existing series record;
            // statuses 0, 1, 2, 4 and 5 join downloadingList; any other status joins neither list.
            int record = entity.offtime;
            if (record == 3)
            {
                if (!isExist)
                {
                    Logger.d("DownloadAdapter", "mDownloadedList.add(entity);");
                    this.downloadedList.add(entity);
                }
            }
            else if ((record == 0) || (record == 1) || (record == 5) || (record == 2) || (record == 4))
            {
                Logger.d("DownloadAdapter", "mDownloadingList.add(entity)");
                this.downloadingList.add(entity);
            }
        }
        // This is computed before notifying, so that getItemCount and onBindViewHolder agree on
        // whether row 0 is the summary row.
        hasDownloading = this.downloadingList.size() > 0;
        notifyDataSetChanged();
        // Created on the first run and bound to that thread's Looper; later runs reuse it.
        if (handler == null) {
            this.handler = new Handler();
        }
        // Reloads the data again after five seconds
        if (this.refreshTask == null) {
            this.refreshTask = new Runnable() {
                public final void run()
                {
                    fetchData();
                }
            };
        }
        // Each run posts itself again, which is how the five-second poll keeps going until
        // stopRefresh removes it.
        this.handler.postDelayed(this.refreshTask, 5000L);
    }


    /**
     * Removing before posting leaves at most one pending run of refreshTask, so repeated attach
     * events do not stack up refreshes.
     */
    private void restartRefresh()
    {
        // Both are set by the first fetchData run, which the constructor starts, so these checks
        // only matter if that call threw before reaching them.
        if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.postDelayed(this.refreshTask, 5000L);
        }
    }

    private void stopRefresh()
    {
        if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // The window attach listener pauses and resumes polling as the list leaves and re-enters
        // the screen, in addition to adapter attach and detach.
        recyclerView.addOnAttachStateChangeListener(this.attachListener);
        restartRefresh();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(this.attachListener);
        stopRefresh();
    }

    /**
     * Example: 2 downloading and 3 downloaded records give 4 rows, and with nothing downloading
     * the same 3 downloaded records give 3 rows.
     */
    @Override
    public final int getItemCount()
    {
        int itemCount;
        if (this.hasDownloading)
            itemCount = this.downloadedList.size() + 1;
        else
            itemCount = this.downloadedList.size();
        Logger.d("DownloadAdapter", "itemCount is : " + itemCount);
        return itemCount;
    }

    @Override
    public final void onClick(View view)
    {
        // The position comes from the tag set in onBindViewHolder.
        int position = (Integer)view.getTag();
        if (hasDownloading)
        {
            if (position == 0)
            {
                Intent intent = new Intent(this.context, DownloadActivity.class);
                intent.putExtra("subViewType", "type_sub_view_downloading");
                this.context.startActivity(intent);
            }
            else
            {
                // Subtract one because row 0 is the summary row, so row 2 maps to downloadedList
                // index 1.
                DownloadRecord record = this.downloadedList.get(position - 1);
                playTask(record.contentId, record.taskType, record.fatherVodname);
            }
        }
        else
        {
            DownloadRecord record = this.downloadedList.get(position);
            playTask(record.contentId, record.taskType, record.fatherVodname);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null parent, the layout parameters declared on the XML root are not applied to
        // the inflated view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_download_preview, null);
        DownloadViewHolder viewHolder = new DownloadViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Type "1" shows the seriesPosterTop view (0 is View.VISIBLE), and every other type hides it
     * while keeping its space; it is called on every bind so that reused holders do not keep a
     * stale state.
     */
    private static void setSeriesPosterVisibility(String taskType, DownloadViewHolder holder)
    {
        if (holder != null) {
            if ("1".equals(taskType)) {
                holder.seriesPosterTop.setVisibility(0);
            }
            else
                holder.seriesPosterTop.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DownloadAdapter.DownloadViewHolder viewHolder = (DownloadAdapter.DownloadViewHolder)holder;
        String posterUrl;
        String vodName;
        if (this.hasDownloading) {
            // The summary row takes its name from the first downloading record only; its poster is
            // loaded but then hidden in favour of the downloading icon.
            DownloadRecord recordList = this.downloadingList.get(0);
            posterUrl = recordList.title;
            if (position == 0)
            {
                vodName = recordList.url;
                viewHolder.nameText.setText(vodName);
                UrlImageViewHelper.setUrlDrawable(viewHolder.posterImage, posterUrl, R.mipmap.common_256x256_img);
                setSeriesPosterVisibility("0", viewHolder);
                // Visibility is set in both branches because one holder can be reused for the
                // summary row and for downloaded rows.
                viewHolder.posterImage.setVisibility(View.INVISIBLE);
                viewHolder.downloadingIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                DownloadRecord itemList = this.downloadedList.get(position - 1);
                String downloadedVod = itemList.title;
                vodName = itemList.url;
                String taskType = itemList.taskType;
                viewHolder.nameText.setText(vodName);
                UrlImageViewHelper.setUrlDrawable(viewHolder.posterImage, downloadedVod, R.mipmap.common_256x256_img);
                setSeriesPosterVisibility(taskType, viewHolder);
                viewHolder.posterImage.setVisibility(View.VISIBLE);
                viewHolder.downloadingIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            viewHolder.posterImage.setVisibility(View.VISIBLE);
            viewHolder.downloadingIcon.setVisibility(View.GONE);
            DownloadRecord itemList = this.downloadedList.get(position);
            String taskType;
            if (itemList != null) {
                posterUrl = itemList.title;
                vodName = itemList.url;
                taskType = itemList.taskType;
            }
            else
            {
                posterUrl = "";
                vodName = "";
                taskType = "";
            }
            setSeriesPosterVisibility(taskType, viewHolder);
            Logger.d("DownloadAdapter", "Download task at position of " + position + " ,and posterUrl is : " + posterUrl + " vodName is : " + vodName);
            UrlImageViewHelper.setUrlDrawable(viewHolder.posterImage, posterUrl, R.mipmap.common_256x256_img);
            viewHolder.nameText.setText(vodName);
        }
        viewHolder.itemView.setTag(Integer.valueOf(position));
    }

    /**
     * Plays a download that is not a series type through PlayerFullActivity; for task types "1"
     * and "2" it instead opens DownloadActivity's downloaded view for the series named fatherName.
     */
    private void playTask(String contentId, String taskType, String fatherName)
    {
        if (!("1".equals(taskType)) && (!("2".equals(taskType))))
        {
            // Resets the player core's start time and first-play time before this launch.
            PlayerCore.setStartTime(System.currentTimeMillis());
            PlayerCore.resetFirstPlayTime();
            if (this.currentPlayable == null) {
                this.currentPlayable = new Playable();
            }
            this.currentPlayable.videoType = VideoEnum.VOD;
            this.currentPlayable.title = ("offline://" + contentId);
            this.currentPlayable.isFavorite = true;
            this.currentPlayable.isDownloaded = true;
            Vod vod = new Vod();
            DownloadTask task = DownloadManagerHolder.getInstance().getTask(contentId);
            if (task != null)
            {
                vod.setId(task.vodid);
                vod.setName(task.name);
                this.currentPlayable.vod = vod;
                Picture picture = new Picture();
                picture.setTitle(task.mTitle);
                picture.setPoster(task.mPosterUri);
                vod.setPicture(picture);
                ArrayList<Chapter> chapters = new ArrayList<Chapter>();
                // Two chapters are built, from the task's start offtime and then its offtime, in
                // that order.
                chapters.add(new Chapter(task.startOfftime));
                chapters.add(new Chapter(task.offtime));
                vod.setChapters(chapters);
                // Any fatherVodid other than the "NA_FATEHER_ID" marker makes this a series
                // episode: a parent Vod sharing the same picture becomes nextVod, and the vod type
                // and sitcom number are parsed from the task, which throws on non-numeric values.
                if (!("NA_FATEHER_ID".equals(task.fatherVodid)))
                {
                    Vod fatherVod = new Vod();
                    fatherVod.setId(task.fatherVodid);
                    fatherVod.setName(task.fatherVodname);
                    fatherVod.setPicture(picture);
                    fatherVod.setVodType(Integer.parseInt(task.taskType));
                    vod.setVodType(Integer.parseInt(task.taskType));
                    vod.setSitcomNumber(Integer.parseInt(task.taskSitcom));
                    this.currentPlayable.videoType = VideoEnum.SERIES;
                    this.currentPlayable.nextVod = fatherVod;
                }
            }
            else
            {
                // Without a task, the gone-state lookup below is made with a null key.
                contentId = null;
            }
            // The stored state decides the outcome: "isGone-false" does nothing,
            // "isGone-not-exist" shows an off-shelf toast, and any other value, including the
            // default "isGone-true", starts the player.
            String goneState = Preferences.getString(contentId, "isGone-true");
            if (!"isGone-false".equals(goneState))
            {
                Intent intent;
                if ("isGone-not-exist".equals(goneState))
                {
                    ToastUtil.showToast(this.context, R.string.m_detail_off_shelf);
                }
                else
                {
                    intent = new Intent(this.context, PlayerFullActivity.class);
                    intent.putExtra("Playable", this.currentPlayable);
                    intent.putExtra("finish", true);
                    this.context.startActivity(intent);
                }
            }
        }
        else
        {
            Intent downloadIntent = new Intent(this.context, DownloadActivity.class);
            downloadIntent.putExtra("subViewType", "type_sub_view_downloaded");
            downloadIntent.putExtra("fatherName", fatherName);
            this.context.startActivity(downloadIntent);
        }
    }

    /**
     * Holds the four views of one item_download_preview row, looked up once when the holder is
     * created.
     */
    final class DownloadViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView seriesPosterTop;
        ImageView downloadingIcon;
        ImageView posterImage;
        TextView nameText;

        public DownloadViewHolder(View itemView)
        {
            super(itemView);
            this.seriesPosterTop = (ImageView)itemView.findViewById(R.id.series_poster_top);
            this.downloadingIcon = (ImageView)itemView.findViewById(R.id.isDownloading);
            this.posterImage = (ImageView)itemView.findViewById(R.id.poster);
            this.nameText = (TextView)itemView.findViewById(R.id.name);
        }
    }
}
