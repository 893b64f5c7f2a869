/*
 * Turns a Vod into download tasks on the shared download engine and records them in the local
 * database. downloadVod packs the Vod into one semicolon-separated line, which UrlSheet and Media
 * parse back into per-media maps. Those maps become a StartSeries JSON request, and each started
 * task's metadata is saved as engine config under its content id. The last task in the engine's
 * list is then read back from that config to build a DownloadTask and a DownloadRecord, after
 * which other queued tasks may be re-prioritized. The buffer, sheet and map list of the latest
 * request live in fields, and they are written only within a call to the synchronized downloadVod.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.android.cmpak.service.DownloadNotificationService;
import com.huawei.dmpbase.DmpLog;
import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.util.StorageUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title : DownloadVodManager.
 * <p>
 * Description : Download manager
 */
public class DownloadVodManager {

    public List<String> taskIds = new ArrayList<String>();

    public int pendingCount = 0;

    /**
     * Replaced on each downloadVod call; it holds that call's semicolon-separated line.
     */
    private StringBuffer mStringBuffer;

    private UrlSheet mUrlSheet;

    /**
     * Maps parsed from the latest line, one per Media, each tagged with isAdd;
     * buildStartSeriesJson reads this field rather than its argument.
     */
    private List<Map<String, String>> mUrlList;

    private static DownloadVodManager instance;

    private DownloadVodManager() {

    }

    /**
     * Lazily creates the single instance; every call takes the class lock, so the null check and
     * the creation can't interleave between threads.
     */
    public static DownloadVodManager getInstance() {
        synchronized (DownloadVodManager.class) {
            if (instance == null) {
                instance = new DownloadVodManager();
            }
            return instance;
        }
    }

    /**
     * downloadVod.
     *
     * @param context           context
     * @param vod               vod information
     * @param urlV2Info         play information
     * @param selectDefinition  The bit rate selected by the user
     * @param isPreloadDownload isPreloadDownload
     */
    public synchronized void downloadVod(Context context, Vod vod, String urlV2Info, int selectDefinition, boolean isPreloadDownload, int url_is_new, final String time) {
        // Relative path appended to either the SD card root or the external storage root below.
        String path = "/Android/data/" + context.getPackageName() + "/files/Download";
        Logger.i("DownloadVod", "path = " + Preferences.getBoolean("saveStoragePath"));
        // When the saveStoragePath preference is set, downloads go under the stored sdPath and
        // saveStorageToSD is recorded as true; otherwise they go under
        // StorageUtil.externalStoragePath. A missing sdPath defaults to an empty string, leaving
        // only the relative path.
        if (Preferences.getBoolean("saveStoragePath")) {
            DownloadManagerHolder.getDownloadManager().setStorePath(Preferences.getString("sdPath", "") + path);
            Preferences.putBoolean("saveStorageToSD", true);
        } else {
            DownloadManagerHolder.getDownloadManager().setStorePath(StorageUtil.externalStoragePath + path);
        }
        // The same selectDefinition value also goes into the BitRate of each StartSeries entry
        // built later.
        DownloadManagerHolder.getDownloadManager().setDownloadBitrate(selectDefinition);

        // Builds exactly twelve fields in the order Media(String) reads them: name, type,
        // urlV2Info as url, poster, title, rent period, id, the literal true as isGone, father id,
        // father name, start offtime, offtime. No value may contain ';', or every later field
        // shifts when Media splits the line.
        mStringBuffer = new StringBuffer();
        mStringBuffer.append(vod.getName());
        mStringBuffer.append(";");
        mStringBuffer.append(vod.getType());
        mStringBuffer.append(";");
        mStringBuffer.append(urlV2Info);
        mStringBuffer.append(";");
        mStringBuffer.append(vod.getPicture().getPosterOfSize(Picture.PictureSize.S));
        mStringBuffer.append(";");
        mStringBuffer.append(vod.getPicture().getTitleOfSize(Picture.PictureSize.S));
        mStringBuffer.append(";");
        mStringBuffer.append(vod.getRentPeriod());
        mStringBuffer.append(";");
        mStringBuffer.append(vod.getId());
        mStringBuffer.append(";");
        mStringBuffer.append("true");
        // Only the first father Sitcom is used; with none, fixed placeholder strings fill both
        // fields so the field count stays twelve.
        if (vod.getFatherVodList() != null && !vod.getFatherVodList().isEmpty()) {
            Sitcom sitcom = vod.getFatherVodList().get(0);
            mStringBuffer.append(";");
            mStringBuffer.append(sitcom.getVodid());
            mStringBuffer.append(";");
            mStringBuffer.append(sitcom.getName());
        } else {
            mStringBuffer.append(";");
            mStringBuffer.append("NA_FATEHER_ID");
            mStringBuffer.append(";");
            mStringBuffer.append("NA_FATEHER_NAME");
        }
        // The first chapter's offtime becomes startOfftime and the second's becomes offtime; a
        // missing chapter gives 0, so one chapter yields "<offtime>;0" and no chapters yield
        // "0;0".
        if (vod.getChapters() != null && !vod.getChapters().isEmpty()) {
            mStringBuffer.append(";");
            Chapter chapter = vod.getChapters().get(0);
            mStringBuffer.append(chapter.getOfftime());
            if (vod.getChapters().size() >= 2) {
                Chapter chapter2 = vod.getChapters().get(1);
                mStringBuffer.append(";");
                mStringBuffer.append(chapter2.getOfftime());
            } else {
                mStringBuffer.append(";");
                mStringBuffer.append(0);
            }
        } else {
            mStringBuffer.append(";");
            mStringBuffer.append(0);
            mStringBuffer.append(";");
            mStringBuffer.append(0);
        }

        String urlInfo = mStringBuffer.toString();
        // The line has eleven semicolons, enough for UrlSheet's three-field check, so it yields
        // one Media unless some value contains a line break.
        startDownloadTasks(context, urlInfo, isPreloadDownload, urlV2Info, url_is_new, selectDefinition, time, vod);
    }

    //Start download tasks
    private void startDownloadTasks(Context context, String urlInfo, boolean isPreDownload, String urlV2Info, int isNew, int bitrate, String time, Vod vod) {
        // Both fields are replaced here, so the previous request's maps are dropped.
        mUrlSheet = new UrlSheet(urlInfo);
        mUrlList = UrlSheet.toMapList(mUrlSheet.mediaList);
        // Flags every map as included, because buildStartSeriesJson skips maps whose isAdd isn't
        // "true".
        for (int i = 0; i < mUrlList.size(); i++) {
            mUrlList.get(i).put("isAdd", "true");
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // list is filled with the included maps in the same order as the StartSeries entries;
        // saveTaskConfigs relies on that order to pair each engine result with its map.
        String startSeries = buildStartSeriesJson(list, bitrate);

        String rsp = DownloadManagerHolder.getDownloadManager().startDownload(startSeries);
        saveTaskConfigs(rsp, list); // Save config

        DownloadManagerHolder instance = DownloadManagerHolder.getInstance();
        // The engine's task list is a comma-separated string of content ids; the last one is taken
        // as the task just started and is used for every lookup, pause, record and broadcast
        // below. With an empty list nothing is recorded, but resumeOtherTasks still runs.
        String taskList = DownloadManagerHolder.getDownloadManager().getTaskList();
        if (!TextUtils.isEmpty(taskList)) {
            String[] temp = taskList.split(",");
            String contentId = temp[temp.length - 1];
            String configInfo = DownloadManagerHolder.getDownloadManager().getConfig(contentId, null);
            DmpLog.i("configInfo", "config info is " + configInfo + "contentid is:" + contentId);

            JSONObject jsonObject;
            try {
                // The config was written by saveTaskConfigs; every key read here must be present,
                // or getString throws and the catch below skips the record entirely.
                jsonObject = new JSONObject(configInfo);
                String downloadUrl = jsonObject.getString("url");
                String name = jsonObject.getString("name");
                String posterUri = jsonObject.getString("post");
                String fatherTitle = jsonObject.getString("title");
                String price = jsonObject.getString("rentperiod");
                String vodId = jsonObject.getString("vodid");
                String isGone = jsonObject.getString("isGone");
                String fatherVodId = jsonObject.getString("fatherVodid");
                String fatherVodName = jsonObject.getString("fatherVodname");
                int startOfftime = Integer.parseInt(jsonObject.getString("startOfftime"));
                int offtime = Integer.parseInt(jsonObject.getString("offtime"));
                // An existing record for the same vodid supplies taskType, taskSitcom and
                // taskTime; without one they keep DownloadTask's "0" defaults.
                DownloadRecord dbTask = DownloadManagerHolder.getInstance().dbHelper.getRecord(vodId);
                DownloadTask savedTask = null;
                if (dbTask != null) {
                    savedTask = SerializeUtil.deserializeTask(dbTask.taskInfo);
                }
                DownloadTask downloadTask = new DownloadTask(downloadUrl, name);
                downloadTask.vodid = vodId;
                downloadTask.isGone = isGone;
                downloadTask.mPosterUri = posterUri;
                downloadTask.mTitle = fatherTitle;
                downloadTask.taskSize = 0;
                downloadTask.rentperiod = price;
                downloadTask.contentId = temp[temp.length - 1];
                downloadTask.isReallyData = "0";
                downloadTask.isPreDownload = isPreDownload;
                downloadTask.fatherVodid = fatherVodId;
                downloadTask.fatherVodname = fatherVodName;
                downloadTask.startOfftime = startOfftime;
                downloadTask.offtime = offtime;
                if (null != savedTask) {
                    downloadTask.taskType = savedTask.taskType;
                    downloadTask.taskSitcom = savedTask.taskSitcom;
                    downloadTask.taskTime = savedTask.taskTime;
                }

                // The record stores the serialized task, the caller's time string, status 0, the
                // raw play info and the url_is_new flag passed to downloadVod.
                DownloadRecord downloadRecord = new DownloadRecord();
                downloadRecord.contentId = temp[temp.length - 1];
                downloadRecord.vodId = downloadTask.vodid;
                downloadRecord.taskInfo = SerializeUtil.serializeTask(downloadTask);
                downloadRecord.time = time;
                downloadRecord.status = 0;
                downloadRecord.playInfo = urlV2Info;
                downloadRecord.urlIsNew = isNew;

                downloadTask.isStart = false;
                // When addRecord returns false, the else branch deletes the engine task started
                // above.
                boolean isAdd = instance.dbHelper.addRecord(downloadRecord);
                if (isAdd) {
                    // A normal download starts the notification service; a pre-download is paused
                    // right away.
                    if (!isPreDownload) {
                        context.startService(new Intent(context, DownloadNotificationService.class));
                    } else {
                        DownloadManagerHolder.getDownloadManager().pauseDownload(temp[temp.length - 1]);
                    }
                    // The isAllPause preference pauses the new task too, whether or not it was a
                    // pre-download.
                    if (Preferences.getBoolean("isAllPause")) {
                        DownloadManagerHolder.getDownloadManager().pauseDownload(contentId);
                    }
                    // Tells listeners which vodid and content id were just recorded.
                    Intent intent = new Intent("com.huawei.himovie.updatetask");
                    intent.putExtra("updateVodid", downloadTask.vodid);
                    intent.putExtra("updateContentId", temp[temp.length - 1]);
                    BroadcastManagerUtil.sendBroadcast(context.getApplicationContext(), intent);
                    Logger.d("DownloadTaskParam", "sendBroadcast ACTION_UPDATEDB, updateContentId is " + temp[temp.length - 1]);
                } else {
                    // Builds a one-element DeleteSeries request, e.g. content id 42 gives
                    // {"DeleteSeries":["42"]}.
                    String deleteContentId = "\"" + temp[temp.length - 1] + "\"";
                    String array = "{\"DeleteSeries\":[" + deleteContentId + "]}";
                    DownloadManagerHolder.getDownloadManager().deleteDownload(array);
                }

            } catch (JSONException e) {
                Logger.e("DownloadTaskParam", e.toString());
            }
        }
        // Runs after the try block whether or not the record was added or the config parsed.
        resumeOtherTasks(vod);
    }

    //Restore other tasks
    private static void resumeOtherTasks(Vod vod) {
        // If any task from getTasks(true) already has this vod's id, the method returns without
        // changing anything.
        List<DownloadTask> tasks = DownloadManagerHolder.getInstance().getTasks(true);
        for (DownloadTask task : tasks) {
            if (task.vodid.equals(vod.getId())) {
                return;
            }
        }
        int count = DownloadManagerHolder.getInstance().getTaskCount();
        for (DownloadTask task : tasks) {
            String option = DownloadManagerHolder.getDownloadManager().getOption(DownloadParameter.EOP_DOWNLOAD_STATE, task.contentId);
            // For each task whose engine state is "0" or "2", the priority is set to the task
            // count plus two (3 tasks give "5:<contentId>"), and then the task is paused and
            // resumed, in that order.
            if ("0".equals(option) || "2".equals(option)) {
                DownloadManagerHolder.getDownloadManager().setOption(DownloadParameter.EOP_DOWNLOAD_PRIORITY_LEVEL, (count + 2) + ":" + task.contentId);
                DownloadManagerHolder.getDownloadManager().pauseDownload(task.contentId);
                DownloadManagerHolder.getDownloadManager().resumeDownload(task.contentId);
            }
        }
    }

    //Save task config
    private static void saveTaskConfigs(String rsp, List<Map<String, String>> list) {
        // Pairs the i-th entry of StartSeriesResults with the i-th map in list, so the reply must
        // not have more entries than list. A JSONException stops the loop, and configs for later
        // entries are not saved.
        try {
            JSONObject json = new JSONObject(rsp);
            JSONArray jsonArray = json.getJSONArray("StartSeriesResults");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                JSONObject taskResult = item.getJSONObject("TaskResult");
                String contentId = taskResult.getString("contentId");

                String url = list.get(i).get("url"); // url
                // Save config
                final StringBuilder builder = new StringBuilder();
                // Keys are unquoted and values double-quoted, e.g. {name:"Movie",url:"...",...}, a
                // form the lenient org.json parser in startDownloadTasks accepts. A null map value
                // is written as the text null inside quotes.
                builder.append("{");
                builder.append("name:\"").append(list.get(i).get("name")).append("\",");
                builder.append("url:\"").append(url).append("\",");
                builder.append("post:\"").append(list.get(i).get("post")).append("\",");
                builder.append("title:\"").append(list.get(i).get("title")).append("\",");
                builder.append("rentperiod:\"").append(list.get(i).get("rentperiod")).append("\",");
                builder.append("vodid:\"").append(list.get(i).get("vodid")).append("\",");
                builder.append("isGone:\"").append(list.get(i).get("isGone")).append("\",");
                builder.append("fatherVodid:\"").append(list.get(i).get("fatherVodid")).append("\",");
                builder.append("fatherVodname:\"").append(list.get(i).get("fatherVodname")).append("\",");
                builder.append("startOfftime:\"").append(list.get(i).get("startOfftime")).append("\",");
                builder.append("offtime:\"").append(list.get(i).get("offtime")).append("\"");
                builder.append("}");

                String configInfo = builder.toString();
                // Stored under the content id the engine assigned, which startDownloadTasks later
                // uses to read it back.
                DownloadManagerHolder.getDownloadManager().saveConfig(contentId, null, configInfo);
            }
        } catch (JSONException e) {
            Logger.e("DownloadVod", e.toString());
        }
    }

    // Construction and creation task JSON string
    private String buildStartSeriesJson(List<Map<String, String>> urlList, int bitrate) {
        // The same session user id is put into every entry.
        String uid = SessionService.getInstance().getSession().getUserIdValue();
        StringBuilder urlBuilder = new StringBuilder();

        for (int i = 0; i < mUrlList.size(); i++) {
            // Boolean.valueOf gives false for null or for any text other than true (ignoring
            // case), so maps without the flag are skipped.
            boolean isAdd = Boolean.valueOf(mUrlList.get(i).get("isAdd"));
            if (isAdd) {
                String mediaUrl = mUrlList.get(i).get("url");
                // Fixed image URLs used as PostInfo entries 1 and 2 for every task.
                String imgh = "http://media.example/image/banner.jpg";
                String imglg = "http://media.example/image/logo.png";
                // The first included entry opens the StartSeries array, and later ones are
                // prefixed with a comma. Each entry has the form
                // {"StartPara":{"PostInfo":{...},"CaMode":"1","BitRate":"<bitrate>","UserInfo":{...},"userId":"<uid>","DownloadUrl":"<url>"}}.
                if (TextUtils.isEmpty(urlBuilder.toString())) {
                    urlBuilder.append("{\"StartSeries\":[{\"StartPara\":{\"PostInfo\":" + "{\"1\":");
                    urlBuilder.append("\"").append(imgh).append("\"");
                    urlBuilder.append(",\"2\":");
                    urlBuilder.append("\"").append(imglg).append("\"");
                    urlBuilder.append("},\"CaMode\":\"1\"");
                    urlBuilder.append(",\"BitRate\":\"").append(bitrate).append("\"");
                    urlBuilder.append(",\"UserInfo\":{\"uid\":\"\",\"vodid\":\"\",\"parent\":\"\"}");

                    urlBuilder.append(",\"userId\":\"").append(uid).append("\"");
                    urlBuilder.append(",\"DownloadUrl\":\"").append(mediaUrl).append("\"}}");
                } else {
                    urlBuilder.append(",");
                    urlBuilder.append("{\"StartPara\":{\"PostInfo\":" + "{\"1\":");
                    urlBuilder.append("\"").append(imgh).append("\"");
                    urlBuilder.append(",\"2\":");
                    urlBuilder.append("\"").append(imglg).append("\"");
                    urlBuilder.append("},\"CaMode\":\"1\"");
                    urlBuilder.append(",\"BitRate\":\"").append(bitrate).append("\"");
                    urlBuilder.append(",\"UserInfo\":{\"uid\":\"\",\"vodid\":\"\",\"parent\":\"\"}");

                    urlBuilder.append(",\"userId\":\"").append(uid).append("\"");
                    urlBuilder.append(",\"DownloadUrl\":\"").append(mUrlList.get(i).get("url")).append("\"}}");
                }
                // Adds the same map object, so list order matches the entry order in the JSON.
                urlList.add(mUrlList.get(i));
                Logger.i("mUrlList", mUrlList.get(i).toString());
            }
        }
        // Closes the array and the root object; with no included maps the result is only ]}.
        urlBuilder.append("]}");
        return urlBuilder.toString();
    }

}
