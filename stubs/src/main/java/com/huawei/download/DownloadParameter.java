package com.huawei.download;

/**
 * Stand-in for the download-manager SDK's task options: the state ("0" downloading, "1" paused,
 * "2" waiting, "3" finished, "4" failed) and the priority, set as "level:contentId" (1 first).
 */
public enum DownloadParameter {
    EOP_DOWNLOAD_STATE,
    EOP_DOWNLOAD_PRIORITY_LEVEL
}
