/*
 * Shows one category's short videos as a list of names, filled by one request for the first
 * PAGE_SIZE VODs on a new thread and applied on the main thread. The VOD list and the adapter rows
 * are refilled together in the same order, so a tapped row's position picks its VOD for the detail
 * page. A failed request offers a dialog whose retry runs the whole fetch again.
 */
package com.huawei.odin.plugable.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huawei.videocloud.framework.pluginbase.view.BaseViewProxy;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The short videos ("playlets") of one category as a list; a tap opens the video's detail page.
 */
final class ShortVideoListView extends BaseViewProxy {

    private static final String TAG = "ShortVideoListView";

    /**
     * Only the first 30 videos at offset 0 are asked for; there is no further paging.
     */
    private static final int PAGE_SIZE = 30;

    private final String categoryId;

    /**
     * VODs in the adapter's row order; changed only in the main-thread callback, together with the
     * adapter.
     */
    private final List<Vod> vods = new ArrayList<Vod>();

    private ArrayAdapter<String> adapter;

    ShortVideoListView(Activity activity, String categoryId) {
        super(activity);
        this.categoryId = categoryId;
    }

    @Override
    protected View onViewCreated() {
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes vods directly, which holds because vods and the adapter
                // rows are refilled together.
                VodUtil.getInstance().goToVodDetail(activity, vods.get(position), position, "playlet", "", "");
            }
        });
        return list;
    }

    @Override
    protected void onViewInit(View v) {
    }

    @Override
    protected void onFetchData() {
        // The request runs on its own thread, while the list and adapter are changed only through
        // this main-looper Handler.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                VodListResponse response = null;
                boolean error = false;
                try {
                    response = MemService.getInstance().getVodList(new VodListRequest(categoryId, PAGE_SIZE, 0), false);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "VodList of " + categoryId + " failed", e);
                    error = true;
                }
                final boolean failed = error;
                // A null answer without an exception counts as an empty list, so the list is
                // cleared instead of showing the error dialog.
                final List<Vod> result = response == null ? new ArrayList<Vod>() : response.getVodList();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // adapter is null until onViewCreated has run; then there is nothing to
                        // fill.
                        if (adapter == null) {
                            return;
                        }
                        if (failed) {
                            // A missing or finishing activity gets no dialog, and the list stays
                            // as it was.
                            if (activity != null && !activity.isFinishing()) {
                                new AlertDialog.Builder(activity)
                                        .setMessage("Could not load the videos.")
                                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Retry starts a new thread with the same request.
                                                onFetchData();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.cancel, null)
                                        .show();
                            }
                            return;
                        }
                        // Both lists are replaced, not appended, so a retry or second fetch does
                        // not duplicate rows.
                        vods.clear();
                        vods.addAll(result);
                        adapter.clear();
                        for (Vod vod : result) {
                            adapter.add(vod.getName());
                        }
                    }
                });
            }
        }, "playlets").start();
    }

    @Override
    protected void onDestroy() {
    }
}
