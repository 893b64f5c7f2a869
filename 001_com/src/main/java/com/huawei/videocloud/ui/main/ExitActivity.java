/*
 * Shows a single exit button that shuts the app down: a click sends the "exit_app" and
 * "com.zbc.acfinish" broadcasts, stops the player quality timer and reports its stats, marks the
 * stored session as logged out, posts a "netchange_exit" event, and ends the process with
 * System.exit after a 500 ms delay.
 */
package com.huawei.videocloud.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.http.TurcellTrustManager;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.logic.impl.player.stats.SqmReporter;
import com.huawei.videocloud.ui.base.BaseActivity;

public class ExitActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        Button exobtn = (Button) findViewById(R.id.exit_btn);

        exobtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("exit_app");
                BroadcastManagerUtil.sendBroadcast(ExitActivity.this.getApplicationContext(), intent);
                Intent intent1 = new Intent("com.zbc.acfinish");
                BroadcastManagerUtil.sendBroadcast(SessionService.getAppContext(), intent1);
                TurcellTrustManager.setContinue(false);
                // stopTimer runs before reportStats, so the timer is already halted when the stats
                // are sent from this click.
                SqmReporter.getInstance().stopTimer();
                SqmReporter.getInstance().reportStats();

                isBackPressed = true;
                // The logged-out flag is set on the session and then committed through
                // SessionService, so the change is written as well as held in memory.
                SessionService.getInstance().getSession().setLoginSuccess(false);
                SessionService.getInstance().commitSession();
                EventMessage message = new EventMessage("netchange_exit");
                EventBusFactory.getInstance().getCommon().getPublisher().post(message);
                // System.exit is delayed 500 ms on this thread's Handler, which gives the
                // broadcasts and the posted event time to be handled before the process ends.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        System.exit(0);

                    }
                }, 500);
            }
        });
    }
}
