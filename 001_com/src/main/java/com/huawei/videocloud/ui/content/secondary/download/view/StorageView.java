package com.huawei.videocloud.ui.content.secondary.download.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.prefs.Preferences;
import com.huawei.videocloud.util.StorageUtil;

/**
 * Storage bar of the download screens: how much of the download storage is used and how much is
 * free. The download storage is the SD card when downloads are saved there and it is mounted,
 * otherwise the external storage. It follows media changes through storageReceiver, which the
 * hosting screen registers for the media actions.
 */
public class StorageView extends LinearLayout {

    private ProgressBar usedBar;

    private TextView sizeText;

    /**
     * Refreshes the bar when a storage medium is mounted, removed or scanned.
     */
    public final BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StorageUtil.detectSdCardPath(context);
            refreshStorageInfo(context);
        }
    };

    public StorageView(Context context) {
        super(context);
        initView(context);
    }

    public StorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StorageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        usedBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        usedBar.setMax(100);
        addView(usedBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sizeText = new TextView(context);
        addView(sizeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Whether a tap leads to the download manager. The download manager itself shows the bar
     * without that link.
     */
    public void setDownloadable(boolean downloadable) {
        setClickable(downloadable);
    }

    /**
     * Reads the download storage again and shows its used part and its free space.
     */
    public void refreshStorageInfo(Context context) {
        String path = storagePath(context);
        long total = StorageUtil.getTotalBytes(path);
        long free = StorageUtil.getAvailableBytes(path);
        usedBar.setProgress(StorageUtil.getUsedPercent(path));
        sizeText.setText(context.getString(R.string.m_download_storage,
                Formatter.formatFileSize(context, total - free), Formatter.formatFileSize(context, free)));
    }

    /**
     * Same as refreshStorageInfo, for the screens that start downloads.
     */
    public void updateStorageInfo(Context context) {
        refreshStorageInfo(context);
    }

    private static String storagePath(Context context) {
        if (Preferences.getBoolean("saveStoragePath") && StorageUtil.isSdCardMounted(context)) {
            return Preferences.getString("sdPath", StorageUtil.externalStoragePath);
        }
        return StorageUtil.externalStoragePath;
    }
}
