/*
 * Collects download URLs for a list of VOD items one at a time and, once the whole list has been
 * walked, may queue them all for download. vodListCallback receives the list and asks
 * downloadListener for the URL of the item at index. Each showDownloadUrl reply in detailCallback
 * stores that item with its URL in pendingItems and then requests the next item, so index, vodList
 * and mediaFile are state shared across the callbacks. After the last item, the callback calls
 * startDownLoad only when the device is charging or full, the active network is Wi-Fi and the
 * "casual" preference is true. startDownLoad writes the database records and starts a
 * DownloadInfoTask for each item.
 */
package com.huawei.videocloud.ui.content.secondary.download.b;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.huawei.android.cmpak.service.DownloadNotificationService;
import com.huawei.videocloud.adapter.database.dao.AutoTaskDao;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.CacheKey;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.controller.content.impl.VodListController;
import com.huawei.videocloud.logic.impl.player.core.playback.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.bean.VodHolder;
import com.huawei.videocloud.util.SerializeUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

/**
 * 自动下载类
 */
public final class AutoDownloader {

    /**
     * 上下文
     */
    public Context context;
    /**
     * 自动下载记录
     */
    public List<VodHolder> pendingItems = null;
    /**
     * 选择资源文件类
     */
    VodMediaFile mediaFile = null;
    /**
     * 节目列表
     */
    List<Vod> vodList = null;
    /**
     * 下载索引
     */
    int index = 0;
    /**
     * vod信息
     */
    public VodListController vodController;
    /**
     * 配置类
     */
    public CustomConfig customConfig;
    /**
     * 下载器
     */
    public VodDetailController downloadListener;
    /**
     * 任务最大数
     */
    public String maxTaskCount = "2";
    public String sourceTag;

    /**
     * 剧集列表回调
     */
    public VodListController.VodListCallback vodListCallback = new VodListController.VodListCallback() {
        @Override
        public void onVodListLoaded(final List<Vod> vodList1) {
            // The list is kept so that detailCallback can read the same item at index when its URL
            // comes back. index is not reset here; it is 0 after a completed pass.
            AutoDownloader.this.vodList = vodList1;
            if (AutoDownloader.this.vodList != null && AutoDownloader.this.vodList.size() > 0) {
                // 依次获取剧集的下载地址
                String vodId = AutoDownloader.this.vodList.get(AutoDownloader.this.index).getId();
                String vodType = AutoDownloader.this.vodList.get(AutoDownloader.this.index).getType();
                // MediaFileSelector picks one of the item's media files. When it returns null, or
                // no downloadListener is set, no URL request is made and no showDownloadUrl reply
                // follows.
                AutoDownloader.this.mediaFile = MediaFileSelector.getInstance().selectMediaFile(
                        AutoDownloader.this.vodList.get(AutoDownloader.this.index).getMediaFiles());
                if (AutoDownloader.this.mediaFile != null && AutoDownloader.this.downloadListener != null) {
                    String mediaFileId = AutoDownloader.this.mediaFile.getId();
                    AutoDownloader.this.downloadListener.loadDownloadUrl(vodId, vodType, mediaFileId);
                }
            }
        }
    };

    /**
     * 下载器回调，生成下载记录，并加入下载队列，完成下载
     */
    public VodDetailCallback detailCallback = new VodDetailCallback() {
        // Each reply belongs to the item at index, so replies must arrive in request order. The
        // method then either requests the next item or, past the last one, ends the pass.
        @Override
        public void showDownloadUrl(String downloadUrl) {
            VodHolder vodHolder = new VodHolder();
            vodHolder.vod = AutoDownloader.this.vodList.get(AutoDownloader.this.index);
            vodHolder.label = downloadUrl;
            AutoDownloader.this.pendingItems.add(vodHolder);
            AutoDownloader.this.index++;
            // Example: with three items, the replies at index 0 and 1 request items 1 and 2. The
            // reply at index 2 makes index 3, which exceeds size - 1 = 2, so index goes back to 0
            // and the pass ends.
            if (AutoDownloader.this.index > AutoDownloader.this.vodList.size() - 1) {
                AutoDownloader.this.index = 0;
                // 如果充电并且wifi，自动下载
                Intent chargeIntent = AutoDownloader.this.context.registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                // Passing a null receiver to registerReceiver returns the sticky
                // ACTION_BATTERY_CHANGED broadcast without registering anything. A missing
                // EXTRA_STATUS yields -1, which counts as not charging.
                int charge = chargeIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean chargingFlag = (charge == BatteryManager.BATTERY_STATUS_CHARGING
                        || charge == BatteryManager.BATTERY_STATUS_FULL);
                if (chargingFlag) {
                    ConnectivityManager mConnectivity = (ConnectivityManager) AutoDownloader.this.context
                            .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netWorkInfo = mConnectivity.getActiveNetworkInfo();
                    // A missing active network counts as not Wi-Fi.
                    boolean isWifi = (netWorkInfo != null && netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI);
                    if (isWifi) {
                        boolean isCasualNet = Preferences.getBoolean("casual");
                        if (isCasualNet) {
                            // 自动下载
                            AutoDownloader.this.startDownLoad();
                        }
                    }
                }
                // The pass ends here whether or not the download started, and pendingItems keeps
                // the collected items.
                return;
            }
            // This is the same request as in vodListCallback, now for the item that index has just
            // moved to.
            String vodId = AutoDownloader.this.vodList.get(AutoDownloader.this.index).getId();
            String vodType = AutoDownloader.this.vodList.get(AutoDownloader.this.index).getType();
            AutoDownloader.this.mediaFile = MediaFileSelector.getInstance().selectMediaFile(
                    AutoDownloader.this.vodList.get(AutoDownloader.this.index).getMediaFiles());
            if (AutoDownloader.this.mediaFile != null && AutoDownloader.this.downloadListener != null) {
                String mediaFileId = AutoDownloader.this.mediaFile.getId();
                AutoDownloader.this.downloadListener.loadDownloadUrl(vodId, vodType, mediaFileId);
            }
        }

        // The other detail callbacks play no part in the auto download flow and have empty bodies.
        @Override
        public void showVodDetail(Vod vod) {

        }

        @Override
        public void showSitcomList(List<Vod> list) {

        }

        @Override
        public void showRecmVod(List<Vod> list, int i) {

        }

        @Override
        public void onException(String error) {

        }

        @Override
        public void sitcomIsInBookmark(String status) {

        }
    };

    /**
     * 自动下载构造方法
     *
     * @param context 上下文
     */
    public AutoDownloader(Context context) {
        // Only the context is set here. pendingItems must be a non-null list before the first
        // showDownloadUrl reply adds to it, and downloadListener must be set before any URL can be
        // requested.
        this.context = context;
    }

    /**
     * 向数据库添加记录，并启动下载;若数据库已存在,则继续下载
     */
    public void startDownLoad() {
        // Items are handled in pendingItems order, and a null pendingItems makes this call do
        // nothing.
        if (pendingItems != null) {
            for (VodHolder vodHolder : pendingItems) {
                // An item already in autotaskdb is not created again. If the download table also
                // holds it, the download is resumed by its stored content id and the notification
                // service is started; otherwise the item is simply skipped.
                if (AutoTaskDao.getInstance(context).hasAutoTask(vodHolder.vod.getId())) {
                    if (DownloadDbHelper.getInstance(context).hasTask(vodHolder
                            .vod.getId())) {
                        DownloadManagerHolder.getDownloadManager()
                                .resumeDownload(DownloadDbHelper.getInstance(context)
                                        .getContentId(vodHolder
                                                .vod.getId()));
                        Intent intent = new Intent(context, DownloadNotificationService.class);
                        context.startService(intent);
                    }
                    continue;
                }

                // 若达到最大任务数,删除第一条任务
                if (DownloadManagerHolder.getInstance().getTasks(true) != null &&
                        DownloadManagerHolder.getInstance().getTasks(true).size() == Integer.parseInt(maxTaskCount)) {
                    //删除一条记录和内容
                    StringBuilder deleteInfo = new StringBuilder("{\"DeleteSeries\":[\"");
                    // When the non-pre-download task count equals maxTaskCount (2), the first
                    // listed task is removed twice: from the download manager by its contentId,
                    // wrapped in a DeleteSeries JSON array, and from the database by its vodid.
                    // Adding the new task then brings the count back to 2.
                    deleteInfo.append(DownloadManagerHolder.getInstance().getTasks(true).get(0).contentId);
                    deleteInfo.append("\"]}");

                    DownloadManagerHolder.getDownloadManager().deleteDownload(deleteInfo.toString());
                    DownloadDbHelper.getInstance(context).deleteTask(DownloadManagerHolder
                            .getInstance().getTasks(true).get(0).vodid);
                }

                // 创建下载任务
                DownloadTask newTask = new DownloadTask(null, vodHolder.vod.getName());
                // The task is serialized into the record below, so all its fields must be set
                // before serializeTask runs.
                newTask.vodid = vodHolder.vod.getId();
                newTask.taskSize = 0L;
                newTask.isPreDownload = false;
                newTask.isReallyData = "1";
                // An episode takes the name and id of its first parent. An item with an empty
                // parent list gets fixed placeholder values instead.
                if (vodHolder.vod.getFatherVodList().size() != 0) {
                    newTask.fatherVodname = vodHolder.vod.getFatherVodList().get(0).getName();
                    newTask.fatherVodid = vodHolder.vod.getFatherVodList().get(0).getVodid();
                } else {
                    newTask.fatherVodname = "NA_FATEHER_NAME";
                    newTask.fatherVodid = "NA_FATEHER_ID";
                }
                // The small picture title becomes the task title when a picture exists.
                if (vodHolder.vod != null && vodHolder.vod.getPicture() != null) {
                    newTask.title = vodHolder.vod.getPicture().getTitleOfSize(Picture.PictureSize.S);
                }

                // 向下载数据库添加记录
                DownloadRecord rec = new DownloadRecord();
                CacheKey key = new CacheKey();
                rec.vodId = vodHolder.vod.getId();
                key.key = vodHolder.vod.getId();
                rec.taskInfo = SerializeUtil.serializeTask(newTask);
                // taskSize is kept as a numeric string, because getTasks parses it with
                // Long.parseLong. rec.downloadUrl holds the download URL collected for this vod.
                rec.taskSize = "0";
                rec.status = 0;
                rec.downloadUrl = vodHolder.label;
                // Records are created at definition 480, the same definition passed to
                // DownloadInfoTask below; getTasks maps 480 to coefficient 4.
                rec.definition = 480;
                rec.batchFlag = 1;
                DownloadDbHelper.getInstance(context).addRecord(rec);
                // 向自动下载数据库添加id
                AutoTaskDao autoTaskDao = AutoTaskDao.getInstance(context);
                // The vod id goes straight into autotaskdb, so on a later call hasAutoTask returns
                // true and the item is resumed instead of recreated. An insert failure is only
                // logged, and the download still starts.
                try {
                    ContentValues values = new ContentValues();
                    values.put("vodId", key.key);
                    autoTaskDao.db.insert("autotaskdb", null, values);
                } catch (Exception e) {
                    Logger.e("AutoTaskDBHelper", e.toString());
                }
                // 开始下载
                DownloadInfoTask asyncTask = new DownloadInfoTask(context, vodHolder.label, 480, vodHolder.vod);
                // vodHolder.label, the collected URL, is passed as DownloadInfoTask's contentId.
                // That task proceeds only because addRecord above has made isTaskExist true for
                // this vod.
                asyncTask.execute("");
            }
        }
    }

}
