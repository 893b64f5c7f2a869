/*
 * Lazily created, process-wide singletons for the download manager and for a facade over the
 * download database, both built from the application context. getTasks turns stored records back
 * into DownloadTask objects and fills in URL, definition, size and a coefficient; the other
 * queries hand off directly to DownloadDbHelper.
 */
package com.huawei.videocloud.ui.content.secondary.download.b;

import android.text.TextUtils;

import com.huawei.download.DownloadManager;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.util.SerializeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务单例管理.
 */
public final class DownloadManagerHolder {

    /**
     * Both singletons are created under the same class monitor, so concurrent first calls build
     * only one instance of each.
     */
    private static DownloadManagerHolder instance;
    /**
     * 当前活动的DownloadManager.
     */
    static DownloadManager downloadManager;

    /**
     * 数据库操作类.
     */
    public DownloadDbHelper dbHelper;

    private DownloadManagerHolder() {
        dbHelper = DownloadDbHelper.getInstance(App.getContext());
    }

    /**
     * 返回当前下载管理对象.
     * @return DownloadManager 返回
     */
    public static DownloadManager getDownloadManager() {
        // getInstance takes the same class lock, so the two getters block each other, not only on
        // first creation.
        synchronized (DownloadManagerHolder.class) {
            if (downloadManager != null) {
                return downloadManager;
            } else {
                downloadManager = new DownloadManager(App.getContext());
                return downloadManager;
            }
        }
    }

    /**
     * 返回当前实例.
     * @return DownloadManagerHolder 返回
     */
    public static DownloadManagerHolder getInstance() {
        synchronized (DownloadManagerHolder.class) {
            if (instance == null) {
                instance = new DownloadManagerHolder();
            }
            return instance;
        }
    }

    /**
     * 返回当前任务总数.
     * @return int 返回
     */
    public int getTaskCount() {
        // This counts the records returned by getRecords(false), the same set that getTasks(false)
        // would list.
        return dbHelper.getRecords(false).size();
    }

    /**
     * 判断任务是否已存在队列中.
     *
     * @param vodId
     *            内容Id
     * @return boolean true存在,false不存在
     */
    public boolean isTaskExist(String vodId) {
        return dbHelper.hasTask(vodId);
    }

    /**
     * 判断是否正在下载中
     *
     * @param contentId 任务ID
     * @return 是否正在下载
     */
    public boolean isDownloading(String contentId) {
        return dbHelper.isDownloading(contentId);
    }

    /**
     * 获取任务信息.
     *
     * @param contentId            内容Id
     * @return DownloadTask 任务
     */
    public DownloadTask getTask(String contentId) {
        // Returns null when no record exists for the task's content id.
        DownloadRecord rec = dbHelper.getRecordByContentId(contentId);
        if (rec != null) {
            // The task comes only from the serialized taskInfo, so url, definition, taskSize and
            // coefficient are not refreshed from the record the way getTasks refreshes them.
            return SerializeUtil.deserializeTask(rec.taskInfo);
        } else {
            return null;
        }
    }

    /**
     * 获取任务列表.
     *
     * @param excludePreDownload 查询条件
     * @return List<DownloadTask> 任务列表
     */
    public List<DownloadTask> getTasks(boolean excludePreDownload) {
        // This method never returns null: a null record list yields an empty list.
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        List<DownloadRecord> recs = dbHelper.getRecords(excludePreDownload);
        if (recs != null) {
            for (DownloadRecord rec : recs) {
                DownloadTask tmp = SerializeUtil.deserializeTask(rec.taskInfo);
                // An empty stored size is treated as "0" so that the parse below does not fail on
                // it.
                if (TextUtils.isEmpty(rec.taskSize)) {
                    rec.taskSize = "0";
                }
                // Records whose taskInfo cannot be deserialized are skipped.
                if (tmp != null) {
                    tmp.url = rec.downloadUrl;
                    // Example: a record at definition 600 gives coefficient 4, one at 900 gives 3,
                    // and any other value gives 1.
                    if (rec.definition == 900) //900
                    {
                        tmp.coefficient = 3;
                    } else if (rec.definition == 600) // 600
                    {
                        tmp.coefficient = 4;
                    } else if (rec.definition == 480) //480
                    {
                        tmp.coefficient = 4;
                    } else {
                        tmp.coefficient = 1;
                    }
                    // A non-numeric taskSize would throw NumberFormatException here and abort the
                    // whole listing.
                    tmp.taskSize = Long.parseLong(rec.taskSize);
                    tmp.definition = rec.definition;
                    tasks.add(tmp);
                }
            }
        }
        return tasks;
    }
}
