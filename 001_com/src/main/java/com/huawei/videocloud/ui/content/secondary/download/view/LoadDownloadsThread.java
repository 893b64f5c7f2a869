/*
 * Runs on a worker thread: it copies the holder's task list and asks the download manager for the
 * chunk status options of each task whose isReallyData is "0".
 */
package com.huawei.videocloud.ui.content.secondary.download.view;

import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;

import java.util.ArrayList;
import java.util.List;

final class LoadDownloadsThread extends Thread {

    private final MyDownloadFragment fragment;

    LoadDownloadsThread(MyDownloadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<DownloadTask> downloadList = new ArrayList<>();
        downloadList.addAll(DownloadManagerHolder.getInstance().getTasks(false));
        for (DownloadTask task : downloadList) {
            String isReallyData = task.isReallyData;
            if ("0".equals(isReallyData)) {
                DownloadManagerHolder.getDownloadManager().getDownloadParamsJson(task.contentId,
                        "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}");
            }
        }
        // This is set only after every query has returned. The fragment's message 110 checks this
        // flag every 500 ms before it starts refreshing the list.
        fragment.dataLoaded = true;
    }
}
