/*
 * Keeps a download status notification up to date by polling the download manager. Each start
 * clears any pending poll, posts message 0 to the handler and runs a background pass that deletes
 * downloads whose task the holder no longer knows. Message 0 scans the stored download records,
 * counts tasks in state "0" or "2", reads speed and progress for a task in state "0", and updates
 * one reused notification under id 0. While anything is active it re-posts itself every 5 seconds.
 * A broadcast receiver cancels the notification and stops polling when the shown task is removed
 * or the app exits.
 */
package com.huawei.android.cmpak.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import com.huawei.android.cmpak.R;
import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadNotificationService extends Service {
    private DownloadDbHelper adapterManager;
    /**
     * Asks getDownloadParamsJson for five chunk options; the handler reads the reply array by
     * position, taking Speed from index 1 and Progress from index 2, so this list's order must
     * match those indexes.
     */
    private String chunkOptsQuery = "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}";
    private JSONArray chunkOptsResult;
    private DownloadTask currentTask;
    private BroadcastReceiver receiver;
    private String downloadParams;
    private JSONObject paramsJson;
    private int progress;
    private int speed;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * activeCount is rebuilt on every poll; lastActiveCount keeps the count at the last broadcast,
     * so a broadcast goes out only when the count changes.
     */
    int activeCount = 0;
    int lastActiveCount = 0;
    private String movieName;
    private DownloadTask activeTask;
    private List<DownloadRecord> taskList;
    private String downloadState;
    /**
     * Set when a poll sees a task in state "0"; it lets the next idle poll show the finished
     * notification, and it is cleared once that notification is shown.
     */
    private boolean notifying = false;

    /**
     * Message 0 is the poll tick and the only what value acted on; each tick either reschedules
     * itself or removes pending ticks.
     */
    private ViewHandler handler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reset on each tick because the loop below recounts from scratch.
                    activeCount = 0;

                    // If the download manager reports no tasks, the notification is dropped and
                    // ticking stops without reading the database.
                    if (TextUtils.isEmpty(DownloadManagerHolder.getDownloadManager().getTaskList())) {
                        notificationManager.cancelAll();
                        handler.removeMessages(0);
                        return;
                    }

                    taskList = DownloadDbHelper.getInstance(DownloadNotificationService.this)
                            .getRecords(false);
                    // Records with a null or empty contentId are skipped, as are those the holder
                    // has no task for.
                    if (taskList != null && !taskList.isEmpty()) {
                        for (int i = 0; i < taskList.size(); i++) {
                            String contentId = taskList.get(i).contentId;
                            if (contentId == null || "".equals(contentId)) {
                                continue;
                            }
                            currentTask = DownloadManagerHolder.getInstance()
                                    .getTask(contentId);
                            if (currentTask != null) {
                                downloadState = DownloadManagerHolder.getDownloadManager().getOption(
                                        DownloadParameter.EOP_DOWNLOAD_STATE, contentId);

                                // States "0" and "2" both count as active, but only "0" feeds the
                                // notification; with several tasks in "0", the last one in list
                                // order supplies activeTask, speed, progress and name.
                                if (downloadState.equals("0")
                                        || downloadState.equals("2")) {
                                    activeCount++;
                                }

                                if (downloadState.equals("0")) {
                                    activeTask = currentTask;
                                    notifying = true;
                                    DownloadManagerHolder.getDownloadManager();
                                    // Parses the chunk options reply; on a JSONException the error
                                    // is logged, and speed, progress and movieName keep their
                                    // values from the previous tick.
                                    downloadParams = DownloadManager.getDownloadParamsJson(contentId, chunkOptsQuery);
                                    try {
                                        paramsJson = new JSONObject(downloadParams);
                                        chunkOptsResult = paramsJson.getJSONArray("GetChunkOptsResult");
                                        speed = ((JSONObject) chunkOptsResult.get(1)).getInt("Speed");
                                        progress = ((JSONObject) chunkOptsResult.get(2)).getInt("Progress");
                                        movieName = currentTask.name;
                                    } catch (JSONException e) {
                                        Logger.e("DownloadNotificationService", e.toString());
                                    }
                                }
                            }
                        }
                    }

                    // With nothing active, a completion notification is shown only when the last
                    // shown task now reports state "3" and the previous tick was still notifying;
                    // otherwise the notification is cancelled. In both cases ticking stops until
                    // the next start.
                    if (activeCount == 0) {
                        if (activeTask == null
                                || !DownloadManagerHolder.getDownloadManager()
                                .getOption(DownloadParameter.EOP_DOWNLOAD_STATE,
                                        activeTask.contentId)
                                .equals("3") || !notifying) {
                            notificationManager.cancelAll();
                            handler.removeMessages(0);
                        } else {
                            notifying = false;
                            // Completion view: speed and count text are cleared, the progress bar
                            // is filled to 100 of 100, and flags are set to FLAG_AUTO_CANCEL alone
                            // so a tap dismisses it.
                            notification.contentView.setTextViewText(
                                    R.id.content_speed, "");
                            notification.contentView.setTextViewText(
                                    R.id.movie_num, "");
                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                            notification.contentView.setProgressBar(
                                    R.id.content_view_progress, 100, 100,
                                    false);
                            notificationManager.notify(0, notification);
                            handler.removeMessages(0);
                            // Announces the finish to receivers that hold the downloadsuccess
                            // permission.
                            BroadcastManagerUtil
                                    .sendBroadcastPermission(
                                            DownloadNotificationService.this, new Intent(
                                                    "com.huawei.downloadsuccess"),
                                            "com.huawei.himovie.permission.downloadsuccess", false);
                        }
                    } else {
                        // While active, the notification shows the name, the speed formatted per
                        // second and progress out of 100 (progress 40 fills the bar to 40 of 100),
                        // and the tick is posted again in 5000 ms.
                        notification.contentView.setTextViewText(
                                R.id.movie_name, movieName);
                        notification.contentView.setTextViewText(
                                R.id.content_speed, Formatter.formatFileSize(
                                        DownloadNotificationService.this, speed)
                                        + "/s");
                        notification.contentView.setProgressBar(
                                R.id.content_view_progress, 100, progress, false);
                        notification.contentView.setTextViewText(
                                R.id.content_down,
                                getResources().getString(
                                        R.string.m_download_downloading));
                        notification.contentView.setImageViewResource(R.id.content_view_image,
                                R.drawable.ic_logo);
                        // The OR adds the ongoing flag back after a completion pass left only
                        // auto-cancel, and it keeps auto-cancel set alongside it.
                        notification.flags |= Notification.FLAG_ONGOING_EVENT;
                        notificationManager.notify(0, notification);
                        handler.sendEmptyMessageDelayed(0, 5000);

                        // Broadcasts only when the active count has changed since the last
                        // broadcast, for example from 2 to 1 when one download stops, not on every
                        // tick.
                        if (lastActiveCount != activeCount) {
                            lastActiveCount = activeCount;
                            BroadcastManagerUtil.sendBroadcastPermission(
                                    DownloadNotificationService.this, new Intent(
                                            "com.huawei.downloadsuccess"),
                                    "com.huawei.himovie.permission.downloadsuccess", false);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds the one Notification object that every tick changes and posts again under id 0;
        // tapping it opens DownloadActivity.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.info_ic_download;
        notification.tickerText = "";
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(getPackageName(), R.layout.notificaiton);
        notification.contentView.setTextViewText(R.id.movie_name, "");
        notification.contentView.setTextViewText(R.id.movie_num, "");

        Intent intent = new Intent();
        intent.setClass(this, DownloadActivity.class);
        notification.contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }

                if (intent.getAction()
                        .equals("remove_notifition")) {
                    // Only a removal list that names the shown task's contentId clears the
                    // notification; other lists and a missing list are ignored.
                    if (intent.getStringArrayListExtra("deletecontentId") == null) {
                        return;
                    }

                    if (activeTask == null
                            || !intent.getStringArrayListExtra("deletecontentId")
                            .contains(activeTask.contentId)) {
                        return;
                    }

                    notificationManager.cancelAll();
                    handler.removeMessages(0);
                }

                // An exit broadcast always clears the notification and stops ticking.
                if (intent.getAction().equals("exit_app")) {
                    notificationManager.cancelAll();
                    handler.removeMessages(0);

                    if (taskList != null && taskList.isEmpty()) {

                    }
                }
            }
        };

        adapterManager = DownloadDbHelper.getInstance(App.getContext());
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("remove_notifition");
        inFilter.addAction("exit_app");
        BroadcastManagerUtil.registerReceiverPermission(this, receiver, inFilter,
                "com.huawei.himovie.permission.remove_notifition");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops any queued tick before posting an immediate one, so repeated starts don't stack
        // polling chains; the cleanup pass runs on a new thread.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        new Thread() {
            @Override
            public void run() {
                deleteInvalidDownloads();
            }
        }.start();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // until it is started again.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        // Stops ticks and unregisters the receiver so that neither outlives the service.
        handler.removeMessages(0);
        if (receiver != null) {
            BroadcastManagerUtil.unregisterReceiver(this, receiver);
        }
        super.onDestroy();
    }


    /**
     * synchronized, so passes from overlapping starts run one at a time. The comma-separated task
     * list, e.g. "a,b", is split into ids, and each id's config JSON supplies a "vodid"; a
     * download whose vodid has no task in the holder is deleted. A config that fails to parse is
     * logged and skipped. The local taskList hides the field of the same name.
     */
    private synchronized void deleteInvalidDownloads() {
        List<String> contentIds = new ArrayList<String>();

        String taskList = DownloadManagerHolder.getDownloadManager().getTaskList();
    if (taskList != null && !"".equals(taskList)) {
        String[] contents = taskList.split(",");
        if (contents.length > 0) {
            for (int i = 0; i < contents.length; i++) {
                contentIds.add(contents[i]);
            }
        }

        for (String content : contentIds) {
            String status = DownloadManagerHolder.getDownloadManager().getConfig(content, null);
            try {
                JSONObject jsobj = new JSONObject(status);
                String vodId = jsobj.getString("vodid");
                if (!DownloadManagerHolder.getInstance().isTaskExist(vodId)) {
                    DownloadManagerHolder.getDownloadManager().deleteDownload(content);
                }
            } catch (JSONException e1) {
                Logger.e("DownloadNotificationService", e1.toString());
            }
        }
    }
    }
}
