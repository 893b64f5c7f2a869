/*
 * Shows the net_change_popup layout and decides what a tap or the back key does there. The "from"
 * extra, read once in onCreate, tells the tap handler whether the main screen or the launch screen
 * opened the popup. Back presses follow a three-second double-press rule. When the second press
 * comes in time, the app moves to the background if any download reports state "0"; otherwise it
 * finishes, posts "netchange_exit" and exits the process.
 */
package com.huawei.videocloud.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.huawei.android.cmpak.R;
import com.huawei.download.DownloadParameter;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadManagerHolder;
import com.huawei.videocloud.framework.utils.ToastUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public class NetChangeActivity extends BaseActivity {
    String sourcePage = "";
    /**
     * This starts at zero, so the first back press always falls more than three seconds after it
     * and only shows the toast.
     */
    private long lastBackPressTime = 0;
    protected ToastUtil toastUtil = null;

    @Override protected void onCreate(Bundle savedInstanceState) {

        Logger.d("NetChangeActivity", "onCreate start.");

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_change_popup);
        Intent intent = getIntent();
        sourcePage = intent.getStringExtra("from");
        toastUtil = new ToastUtil();

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.net_change);

        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View arg0) {
                // A tap rechecks the network state. State 0 closes the popup, and when the source
                // is "launch" it also posts "retry_launchactivity". State 1 shows a toast and
                // keeps the popup open. Any other state does nothing.
                int nettype = NetStateUtils.getNetWorkState(getApplicationContext());
                Logger.d("NetChangeActivity", "isConnected in getNetWorkState:" + nettype + ",fromType" + sourcePage);
                if (nettype == 0) {
                    if (sourcePage.equals("main")) {
                        finish();
                    } else if (sourcePage.equals("launch")) {
                        finish();
                        EventMessage rel = new EventMessage("retry_launchactivity");
                        EventBusFactory.getInstance().getCommon().getPublisher().post(rel);

                    }
                } else if (nettype == 1) {
                    toastUtil.showExitToast(NetChangeActivity.this,
                            getString(R.string.m_cannot_access_with_wifi));
                }
            }
        });
    }

    @Override public void onBackPressed() {
        Logger.d("NetChangeActivity", "onBackPressed");

        // If any download reports state "0", a confirmed back press moves the task to the
        // background instead of calling System.exit, so the process stays alive.
        List<DownloadRecord> downloadingDatas = DownloadDbHelper.getInstance(this).getRecords(false);

        boolean isExitAction = false;
        if (null != downloadingDatas && !downloadingDatas.isEmpty()) {
            for (DownloadRecord entry : downloadingDatas) {
                String status = DownloadManagerHolder.getDownloadManager().getOption(DownloadParameter.EOP_DOWNLOAD_STATE,
                        entry.contentId);
                if ("0".equals(status)) {
                    isExitAction = true;
                    break;
                }
            }
        }
        // Example: a first press at time t shows the toast and stores t. A press at t+2000 is
        // within 3000 ms and takes the exit branch, while a press at t+4000 shows the toast again
        // and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 3 * 1000) {
            lastBackPressTime = System.currentTimeMillis();
            toastUtil.showExitToast(NetChangeActivity.this, getString(R.string.d_exitapp));
        } else {
            if (isExitAction) {
                moveTaskToBack(true);
            } else {
                toastUtil.cancelExitToast();
                finish();

                isBackPressed = true;
                EventMessage rel = new EventMessage("netchange_exit");
                EventBusFactory.getInstance().getCommon().getPublisher().post(rel);
                // The process ends 500 ms after the event is posted, the same delay ExitActivity
                // uses.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        System.exit(0);

                    }
                }, 500);
            }
        }

    }
}
