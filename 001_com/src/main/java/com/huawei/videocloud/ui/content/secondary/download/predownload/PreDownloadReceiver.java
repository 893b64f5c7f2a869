/*
 * Reacts to connectivity-change broadcasts. When a network is active it starts a history bookmark
 * sync for a logged-in user. When the network is lost it waits 1.5 seconds and then pauses each
 * download the database lists as downloading, unless this receiver object saw the network return
 * within 800 ms of the loss. The disconnect timestamp and the pauseForbidden flag link the
 * lost-network path to the reconnect path.
 */
package com.huawei.videocloud.ui.content.secondary.download.predownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;

import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.mine.history.sync.HistoryBookmarkSyncTask;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class PreDownloadReceiver extends BroadcastReceiver {

    List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
    List<DownloadTask> pendingTasks = new ArrayList<DownloadTask>();

    private Context context;

    /**
     * Set when the network returns less than 800 ms after disconnectTime; the delayed pause reads
     * it 1500 ms after the loss.
     */
    private boolean pauseForbidden = false;

    private ConnectivityManager connectivityManager;

    private NetworkInfo networkInfo;

    /**
     * elapsedRealtime of the last loss seen by this object. It starts at 0, so a reconnect with no
     * earlier loss gives a gap equal to the uptime, which leaves pauseForbidden false.
     */
    private long disconnectTime;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (intent == null) {
            // 返回的intent为null
            return;
        }

        long startTime = System.currentTimeMillis();
        this.context = context;
        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {

                // 当前的网络可用
                long now = SystemClock.elapsedRealtime();
                // For example, a loss at 10000 ms and a reconnect at 10500 ms give 500, below 800,
                // so the pending pause is skipped. A reconnect at 11000 ms gives 1000, so the
                // pause still runs at 11500.
                long time = now - disconnectTime;

                if (time < 800L) {
                    pauseForbidden = true;
                } else {
                    pauseForbidden = false;
                }
                if (LoginTool.getInstance().checkLogin()) {
                    new HistoryBookmarkSyncTask(this.context).execute();
                }

            } else {
                Logger.i("PreDownloadReceiver", "network connect lost.");
                // 当前无网络
                disconnectTime = SystemClock.elapsedRealtime();
                pauseForbidden = false;
                // new Handler() binds to the looper of the thread running onReceive, so the
                // runnable, database query included, runs on that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pauseForbidden) {
                            Logger.d("PreDownloadReceiver", "pause forbidden.");
                        } else {
                            long startTime = System.currentTimeMillis();
                            List<String> contentIds = DownloadDbHelper.getInstance(context)
                                    .getDownloadingContentIds();
                            long queryTime = System.currentTimeMillis();
                            Logger.i("PreDownloadReceiver", ((queryTime - startTime) / 1000) + "秒3");
                            for (String contentId : contentIds) {
                                DownloadManagerHolder.getDownloadManager().pauseDownload(contentId);
                            }
                            Logger.i("PreDownloadReceiver", ((System.currentTimeMillis() - queryTime) / 1000)
                                    + "秒******************************");
                        }

                    }
                }, 1500L);
            }
        }
    }
}
