package com.huawei.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the download-manager SDK: a small working download manager. Each task fetches its
 * URL over HTTP(S) into a file named by its content id in the store path, one task at a time on a
 * background thread, by priority level (lowest first) and then age; a paused task continues where
 * it stopped when the server takes a byte range. Tasks, their states and their configs are kept
 * in a JSON file among the app's files, so they outlive the process. The media is not looked
 * into: one stream per URL, of a plain resolution.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final String STORE_FILE = "download_tasks.json";
    private static final int STATE_DOWNLOADING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_WAITING = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_FAILED = 4;
    /** Events sent to the listener. */
    private static final int EVENT_FINISHED = 104;
    private static final int EVENT_FAILED = 105;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final String RESOLUTION = "1280x720";

    /** The manager that answers the static queries. */
    private static DownloadManager current;

    private final File storeFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
    private String storePath;
    private int nextId = 1;
    private DownloadListener listener;
    /** The running download; kept until its thread ends, so one file never has two writers. */
    private Worker worker;

    /**
     * Hears when a task finishes (event 104) or fails (event 105, also sent to onError).
     */
    public interface DownloadListener {
        void onDownLoadEvent(String contentId, int eventCode, int eventLevel, String description);

        void onError(String contentId, int errorCode, int errorLevel, String description);
    }

    public DownloadManager(Context context) {
        storeFile = new File(context.getFilesDir(), STORE_FILE);
        storePath = new File(context.getFilesDir(), "Download").getPath();
        synchronized (this) {
            load();
            current = this;
            schedule();
        }
    }

    public synchronized void setStorePath(String path) {
        storePath = path;
    }

    /**
     * Takes the bitrate to fetch from a source with several; each URL here is one file, so it
     * changes nothing.
     */
    public void setDownloadBitrate(int bitrate) {
    }

    public synchronized void setEventCallback(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the server about a source.
     *
     * @return {"MediaInfo":[{"StreamBitrate","StreamDuration","StreamSize","StreamResolution"}]},
     *         or {"ErrorCode":...} when the source cannot be reached
     */
    public String getDownloadInfo(String url, int timeoutMs) {
        try {
            // headers only: the body is not read
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            try {
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    return new JSONObject().put("ErrorCode", code).toString();
                }
                JSONObject stream = new JSONObject().put("StreamBitrate", 0).put("StreamDuration", 0)
                        .put("StreamSize", Math.max(0, conn.getContentLengthLong()))
                        .put("StreamResolution", RESOLUTION);
                return new JSONObject().put("MediaInfo", new JSONArray().put(stream)).toString();
            } finally {
                conn.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "getDownloadInfo " + url + ": " + e);
            return "{\"ErrorCode\":-1}";
        }
    }

    /**
     * Adds a task for each {"StartPara":{"DownloadUrl":...}} of {"StartSeries":[...]}.
     *
     * @return {"StartSeriesResults":[{"TaskResult":{"contentId":...}}, ...]} in the same order
     */
    public synchronized String startDownload(String startSeries) {
        JSONArray results = new JSONArray();
        try {
            JSONArray series = new JSONObject(startSeries).getJSONArray("StartSeries");
            for (int i = 0; i < series.length(); i++) {
                String url = series.getJSONObject(i).getJSONObject("StartPara").getString("DownloadUrl");
                String id = String.valueOf(nextId++);
                Task task = new Task(id, url, new File(storePath, id));
                task.priority = tasks.size() + 1;
                tasks.put(id, task);
                results.put(new JSONObject().put("TaskResult", new JSONObject().put("contentId", id)));
            }
            save();
            schedule();
            return new JSONObject().put("StartSeriesResults", results).toString();
        } catch (JSONException e) {
            Log.e(TAG, "startDownload: " + e);
            return "{\"StartSeriesResults\":[]}";
        }
    }

    /**
     * @return the content ids of all tasks, oldest first, joined by ","; "" when there are none
     */
    public synchronized String getTaskList() {
        StringBuilder list = new StringBuilder();
        for (String id : tasks.keySet()) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(id);
        }
        return list.toString();
    }

    /**
     * Keeps a text with the task; key null is the task's config, the only one kept.
     */
    public synchronized void saveConfig(String contentId, String key, String config) {
        Task task = tasks.get(contentId);
        if (task != null) {
            task.config = config;
            save();
        }
    }

    /**
     * @return the task's config, or "" for an unknown task
     */
    public synchronized String getConfig(String contentId, String key) {
        Task task = tasks.get(contentId);
        return task != null ? task.config : "";
    }

    /**
     * @return the task's state or priority level as text, "-1" for an unknown task
     */
    public synchronized String getOption(DownloadParameter option, String contentId) {
        Task task = tasks.get(contentId);
        if (task == null) {
            return "-1";
        }
        return String.valueOf(option == DownloadParameter.EOP_DOWNLOAD_PRIORITY_LEVEL ? task.priority : task.state);
    }

    /**
     * Sets a task's priority level from "level:contentId"; the state is not set this way.
     */
    public synchronized void setOption(DownloadParameter option, String value) {
        int colon = value.indexOf(':');
        Task task = colon > 0 ? tasks.get(value.substring(colon + 1)) : null;
        if (option == DownloadParameter.EOP_DOWNLOAD_PRIORITY_LEVEL && task != null) {
            try {
                task.priority = Integer.parseInt(value.substring(0, colon));
                save();
            } catch (NumberFormatException e) {
                Log.e(TAG, "setOption " + value + ": " + e);
            }
        }
    }

    /**
     * Stops a downloading or waiting task; its file stays for the resume.
     */
    public synchronized void pauseDownload(String contentId) {
        Task task = tasks.get(contentId);
        if (task != null && (task.state == STATE_DOWNLOADING || task.state == STATE_WAITING)) {
            task.state = STATE_PAUSED;
            task.speed = 0;
            if (worker != null && worker.task == task) {
                worker.cancel();
            }
            save();
        }
    }

    /**
     * Queues a paused or failed task again.
     */
    public synchronized void resumeDownload(String contentId) {
        Task task = tasks.get(contentId);
        if (task != null && (task.state == STATE_PAUSED || task.state == STATE_FAILED)) {
            task.state = STATE_WAITING;
            save();
            schedule();
        }
    }

    /**
     * Removes tasks and their files: a content id, or {"DeleteSeries":[contentId, ...]}.
     */
    public synchronized void deleteDownload(String contentIds) {
        try {
            if (contentIds.trim().startsWith("{")) {
                JSONArray ids = new JSONObject(contentIds).getJSONArray("DeleteSeries");
                for (int i = 0; i < ids.length(); i++) {
                    delete(ids.getString(i));
                }
            } else {
                delete(contentIds);
            }
        } catch (JSONException e) {
            Log.e(TAG, "deleteDownload " + contentIds + ": " + e);
        }
        save();
        schedule();
    }

    /**
     * Answers {"GetChunkOpts":[name, ...]} for a task: Status (the state), Speed (bytes/s),
     * Progress (percent), DownloadedBytes, CachedVideoTime (0: the media is not looked into).
     *
     * @return {"GetChunkOptsResult":[{name:value}, ...]} in the asked order, "{}" for an unknown
     *         task
     */
    public static String getDownloadParamsJson(String contentId, String query) {
        DownloadManager manager = current;
        return manager != null ? manager.chunkOpts(contentId, query) : "{}";
    }

    private synchronized String chunkOpts(String contentId, String query) {
        Task task = tasks.get(contentId);
        if (task == null) {
            return "{}";
        }
        try {
            JSONArray names = new JSONObject(query).getJSONArray("GetChunkOpts");
            JSONArray result = new JSONArray();
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                long value;
                if ("Status".equals(name)) {
                    value = task.state;
                } else if ("Speed".equals(name)) {
                    value = task.state == STATE_DOWNLOADING ? task.speed : 0;
                } else if ("Progress".equals(name)) {
                    value = task.state == STATE_FINISHED ? 100 : task.size > 0 ? task.downloaded * 100 / task.size : 0;
                } else if ("DownloadedBytes".equals(name)) {
                    value = task.downloaded;
                } else {
                    value = 0;
                }
                result.put(new JSONObject().put(name, value));
            }
            return new JSONObject().put("GetChunkOptsResult", result).toString();
        } catch (JSONException e) {
            Log.e(TAG, "getDownloadParamsJson " + query + ": " + e);
            return "{}";
        }
    }

    private void delete(String contentId) {
        Task task = tasks.remove(contentId);
        if (task != null) {
            if (worker != null && worker.task == task) {
                worker.cancel();
            }
            task.file.delete();
        }
    }

    /**
     * Starts the first waiting task unless one runs.
     */
    private void schedule() {
        if (worker != null) {
            return;
        }
        Task next = null;
        for (Task task : tasks.values()) {
            if (task.state == STATE_WAITING && (next == null || task.priority < next.priority)) {
                next = task;
            }
        }
        if (next != null) {
            next.state = STATE_DOWNLOADING;
            worker = new Worker(next);
            worker.start();
        }
    }

    private void finished(Worker done, String error) {
        final Task task = done.task;
        final int event;
        final String description;
        synchronized (this) {
            worker = null;
            if (done.cancelled) {
                if (!tasks.containsValue(task)) {
                    task.file.delete();
                }
                schedule();
                return;
            }
            task.speed = 0;
            if (error == null && (task.size < 0 || task.downloaded >= task.size)) {
                task.state = STATE_FINISHED;
                task.size = task.downloaded;
                event = EVENT_FINISHED;
                description = task.file.getPath();
            } else {
                task.state = STATE_FAILED;
                event = EVENT_FAILED;
                description = error != null ? error : "incomplete: " + task.downloaded + " of " + task.size;
            }
            save();
            schedule();
        }
        Log.i(TAG, "task " + task.id + " event " + event + ": " + description);
        final DownloadListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (event == EVENT_FAILED) {
                        target.onError(task.id, event, 1, description);
                    }
                    target.onDownLoadEvent(task.id, event, event == EVENT_FAILED ? 1 : 0, description);
                }
            });
        }
    }

    private void load() {
        if (!storeFile.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(storeFile)) {
            byte[] data = new byte[(int) storeFile.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject store = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            nextId = store.getInt("nextId");
            JSONArray list = store.getJSONArray("tasks");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Task task = new Task(item.getString("id"), item.getString("url"), new File(item.getString("file")));
                task.state = item.getInt("state");
                if (task.state == STATE_DOWNLOADING) {
                    task.state = STATE_WAITING;
                }
                task.priority = item.getInt("priority");
                task.size = item.getLong("size");
                task.downloaded = task.file.length();
                task.config = item.getString("config");
                tasks.put(task.id, task);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot read " + storeFile + ": " + e);
        }
    }

    private void save() {
        try (OutputStream out = new FileOutputStream(storeFile)) {
            JSONArray list = new JSONArray();
            for (Task task : tasks.values()) {
                list.put(new JSONObject().put("id", task.id).put("url", task.url).put("file", task.file.getPath())
                        .put("state", task.state).put("priority", task.priority).put("size", task.size)
                        .put("config", task.config));
            }
            String store = new JSONObject().put("nextId", nextId).put("tasks", list).toString();
            out.write(store.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot write " + storeFile + ": " + e);
        }
    }

    private static final class Task {
        final String id;
        final String url;
        final File file;
        int state = STATE_WAITING;
        int priority;
        /** Total bytes, -1 while unknown. */
        long size = -1;
        long downloaded;
        /** Bytes per second over the last second. */
        int speed;
        String config = "";

        Task(String id, String url, File file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }
    }

    /**
     * Fetches one task's URL into its file, appending when the server answers a range.
     */
    private final class Worker extends Thread {
        final Task task;
        volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        Worker(Task task) {
            super("download-" + task.id);
            this.task = task;
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public void run() {
            String error = null;
            try {
                fetch();
            } catch (IOException e) {
                error = e.toString();
            }
            finished(this, error);
        }

        private void fetch() throws IOException {
            task.file.getParentFile().mkdirs();
            long have = task.file.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
            connection = conn;
            if (cancelled) {
                return;
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            try {
                int code = conn.getResponseCode();
                if (code == 416 && have > 0) {
                    // the range starts at the end: the file is whole
                    synchronized (DownloadManager.this) {
                        task.downloaded = have;
                        task.size = have;
                    }
                    return;
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (code != HttpURLConnection.HTTP_OK && !append) {
                    throw new IOException("HTTP " + code);
                }
                long length = conn.getContentLengthLong();
                long start = append ? have : 0;
                synchronized (DownloadManager.this) {
                    task.downloaded = start;
                    task.size = length < 0 ? -1 : start + length;
                }
                try (InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(task.file, append)) {
                    byte[] buffer = new byte[16384];
                    long mark = System.currentTimeMillis();
                    long markBytes = start;
                    int n;
                    while (!cancelled && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        synchronized (DownloadManager.this) {
                            task.downloaded += n;
                            long now = System.currentTimeMillis();
                            if (now - mark >= 1000) {
                                task.speed = (int) ((task.downloaded - markBytes) * 1000 / (now - mark));
                                mark = now;
                                markBytes = task.downloaded;
                            }
                        }
                    }
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
