/*
 * Background task for a vod that is already recorded in the download database. It asks the
 * download manager for the streams available for a content URL, picks one that matches the
 * requested definition and hands it to DownloadVodManager to queue. The constructor stores its
 * inputs and sets the "isAllPause" preference to false. execute runs fetchDownloadInfo on a worker
 * thread, and the UI-thread hooks add nothing.
 */
package com.huawei.videocloud.ui.content.secondary.download.b;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.bean.BitrateSelector;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadVodManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.StreamInfo;
import com.elrotec.framework.plugable.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动下载线程
 */
public final class DownloadInfoTask extends AsyncTask<String, Void, Void> {
    /**
     * 当前码流数组.
     */
    private StreamInfo[] streamInfos;
    /**
     * 选择码流.
     */
    private StreamInfo selectedStream;
    /**
     * 媒体下载地址.
     */
    private String contentId;
    /**
     * 码流系数.
     */
    private int coefficient = 1;
    /**
     * 新任务是否暂停
     */
    private boolean allPause;
    /**
     * 智能匹配的480 码流数组序号
     */
    private int index480;
    /**
     * index600 and index900 work like index480 for the mid and high tiers, and -1 means that tier
     * has no stream.
     */
    private int index600;
    private int index900;
    /**
     * 标清,高清,超清
     */
    private int definition;
    /**
     * 上下文.
     */
    private Context context;
    private Vod vod;

    /**
     * This field is set to false in the constructor and nowhere else in this class, so the queuing
     * step below always runs.
     */
    private boolean skipTask;

    @Override
    protected Void doInBackground(String[] params) {

        return fetchDownloadInfo();
    }

    @Override
    protected void onPostExecute(Void Result) {
        super.onPostExecute(Result);

    }

    @Override
    protected void onProgressUpdate(Void[] values) {
        super.onProgressUpdate(values);
    }

    /**
     * 构造方法.
     *
     * @param context
     *            上下文
     * @param contentId
     *            媒体下载地址
     * @param definition
     *            码率类型
     * @param vod
     *            点播vod
     */
    public DownloadInfoTask(Context context, String contentId, int definition, Vod vod) {
        this.context = context;
        this.contentId = contentId;
        this.definition = definition;
        this.vod = vod;
        skipTask = false;
        Preferences.putBoolean("isAllPause", false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * 获取码流信息.
     */
    private Void fetchDownloadInfo() {

        // Nothing happens unless a record for this vod id already exists, so callers must add the
        // database record before executing the task.
        if (DownloadManagerHolder.getInstance().isTaskExist(vod.getId())) {
            // 任务存在时获取码流信息
            String ret = DownloadManagerHolder.getDownloadManager().getDownloadInfo(contentId, 3000);

            // The one-second pause delays parsing the reply, and an interrupt only cuts the pause
            // short.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // 不作任何处理
            }

            // 解析JSON
            try {
                // A missing key or a malformed reply throws JSONException, which is logged and
                // ends the task without queuing anything.
                JSONArray mediaInfos = new JSONObject(ret).getJSONArray("MediaInfo");
                streamInfos = new StreamInfo[mediaInfos.length()];
                for (int index = 0; index < mediaInfos.length(); index++) {
                    JSONObject mediaInfo = mediaInfos.getJSONObject(index);
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.bitrate = mediaInfo.getInt("StreamBitrate");
                    streamInfo.duration = mediaInfo.getLong("StreamDuration");
                    streamInfo.size = mediaInfo.getLong("StreamSize");
                    streamInfo.resolution = mediaInfo.getString("StreamResolution");
                    streamInfos[index] = streamInfo;
                }
                BitrateSelector midAss = new BitrateSelector(streamInfos);
                index480 = midAss.lowIndex;
                index600 = midAss.midIndex;
                index900 = midAss.highIndex;
                // When no tier is available there is nothing to select, so the task stops before
                // touching definition.
                if (-1 == index480 && -1 == index600 && -1 == index900) {
                    Logger.e("DownloadInfoAsynTask", "no stream available");
                    return null;
                }
                // 码流不存在时调整definition
                if (definition == 900)
                {
                    // Fallback order: 900 tries 600, then 480; 600 tries 480, then 900; any other
                    // value tries 600, then 900. Example: definition 480 with only a high stream
                    // gives index480 = -1 and index600 = -1, so definition becomes 900.
                    if (-1 == index900) {
                        definition = 600;
                        if (-1 == index600) {
                            definition = 480;
                        }
                    }
                } else if (definition == 600)
                {
                    if (-1 == index600) {
                        definition = 480;
                        if (-1 == index480) {
                            definition = 900;
                        }
                    }
                } else
                {
                    if (-1 == index480) {
                        definition = 600;
                        if (-1 == index600) {
                            definition = 900;
                        }
                    }
                }
                // coefficient follows the same mapping as DownloadManagerHolder.getTasks: 3 for
                // 900, and 4 for 600 and 480.
                if (definition == 900) {
                    selectedStream = streamInfos[index900];
                    coefficient = 3;
                } else if (definition == 600) {
                    selectedStream = streamInfos[index600];
                    coefficient = 4;
                } else if (definition == 480) {
                    selectedStream = streamInfos[index480];
                    coefficient = 4;
                }

                // 保存码率
                DownloadVodManager.getInstance().pendingCount = selectedStream.bitrate;
                // The chosen bitrate is stored in DownloadVodManager's shared pendingCount and
                // passed back into downloadVod. A stream size of zero or below is sent as "0".
                if (!skipTask) {
                    // 加入队列
                    DownloadVodManager.getInstance().downloadVod(context, vod, contentId,
                            definition, allPause,
                            DownloadVodManager.getInstance().pendingCount,
                            String.valueOf(selectedStream.size > 0 ? selectedStream.size : 0));
                }

            } catch (JSONException e) {
                Logger.e("DownloadInfoAsynTask", e.toString());
            }
        }

        return null;
    }
}
