/*
 * Keeps the clock and battery readouts of the player view and the cast player view current from
 * system broadcasts. A time-tick intent formats the current time and pushes it to both views. A
 * battery-changed intent passes level, scale and charging state to the player view, then resizes
 * and recolors the cast view's power bar. Nothing happens for a null intent or while the
 * activity's player view is null.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ui.player.view.CastPlayerMutipleView;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ClockBatteryReceiver extends BroadcastReceiver
{
	ClockBatteryReceiver(PhoneVodDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent != null)
        {
            if (this.activity.playerView == null)
            {
                Logger.d("PhoneVodDetailActivity", "Plz attention, suspend, null == playerMultipleView");
            }
            else
            {
                if ("android.intent.action.TIME_TICK".equals(intent.getAction()))
                {
                	// Formats hours and minutes on a 24-hour clock in the default locale, e.g.
                	// 14:05.
                	String dateTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                	this.activity.playerView.updateTime(dateTime);
                    CastPlayerMutipleView castPlayerMutipleView = this.activity.castPlayerView;
        			// The cast view's time text is written only while it is shown.
        			if (castPlayerMutipleView.updateTimeText != null && castPlayerMutipleView.updateTimeText.getVisibility() == 0)
        			{
        				castPlayerMutipleView.updateTimeText.setText(dateTime);
        			}
                }

                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction()))
                {
                    // Defaults are level 0 and scale 100, so an intent lacking both reads as an
                    // empty battery.
                    int i = intent.getIntExtra("level", 0);
                    int j = intent.getIntExtra("scale", 100);
                    // Status 2 counts as charging; a missing status defaults to 1, which does not.
                    boolean isCharging = intent.getIntExtra("status", 1) == 2;
                    this.activity.playerView.updateBattery(i, j, isCharging);

                    CastPlayerMutipleView castPlayerMutipleView = this.activity.castPlayerView;
        			// The bar width is the charge fraction times 46 scaled units; for example,
        			// level 50, scale 100 and scale rate 1.5 give 0.5 × 69 = 34.5, cut to 34
        			// pixels.
        			float powerWidth = i * 1.0f / j * (46.0f * ViewUtil.getInstance().getScaleRate());

        			if (castPlayerMutipleView.powerProgressView != null && castPlayerMutipleView.powerProgressView.getVisibility() == View.VISIBLE)
        			{
        				ViewGroup.LayoutParams layoutParams = castPlayerMutipleView.powerProgressView.getLayoutParams();
        				layoutParams.width = (int)powerWidth;
        				castPlayerMutipleView.powerProgressView.setLayoutParams(layoutParams);
        				castPlayerMutipleView.powerProgressView.invalidate();
        			}

        			// The charge icon and bar color change only when both views exist.
        			if ((castPlayerMutipleView.powerChargeImage != null) && (castPlayerMutipleView.powerProgressView != null))
        			{
        				if (isCharging)
        				{
        					castPlayerMutipleView.powerChargeImage.setVisibility(View.VISIBLE);
        					castPlayerMutipleView.powerProgressView.setBackgroundColor(castPlayerMutipleView.getResources().getColor(R.color.power_progress_charge));
        				}
        				else
        				{
        					castPlayerMutipleView.powerChargeImage.setVisibility(View.GONE);
        					castPlayerMutipleView.powerProgressView.setBackgroundColor(castPlayerMutipleView.getResources().getColor(R.color.power_progress_common));
        				}
        			}
                }
            }
        }
	}

	final PhoneVodDetailActivity activity;
}
