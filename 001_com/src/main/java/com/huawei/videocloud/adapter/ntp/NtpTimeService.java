/*
 * Keeps a network time reference and answers time queries by adding the time elapsed since that
 * reference was recorded. The reference and its elapsed-realtime mark are static, so queryNtpTime
 * works without a bound instance. Binding or starting the service schedules a timer task every
 * three minutes, and it does so at most once until onDestroy cancels it.
 */
package com.huawei.videocloud.adapter.ntp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.elrotec.framework.plugable.Logger;

import java.util.Timer;
import java.util.TimerTask;

public final class NtpTimeService extends Service {
	private static final Object lock = new Object();
	/**
	 * Zero means no network time is known yet, and queryNtpTime then falls back to the wall clock.
	 */
	private static long ntpTime = 0;
	private static long syncElapsed = 0;

	private Timer timer;
	private TimerTask timerTask;
	private boolean scheduled;
	private int failCount;

	/**
	 * query and calculate current ntp time
	 * 
	 * @return long
	 */
	public final static long queryNtpTime() {
		// no ntp time known yet, return system time
		if (ntpTime == 0) {
			long currentTime = System.currentTimeMillis();
			Logger.d("NtpTimeService", "queryNtpTime, lastNtpTime is 0, get system time");
			return currentTime;
		} else {
			long offsetTime = 0L;
			long currentNtpTime = 0L;
			synchronized (lock) {
				// elapsedRealtime is not affected by wall-clock changes; for example, ntpTime
				// 1,000,000 synced at 5,000 and read at 8,000 gives 1,003,000.
				offsetTime = SystemClock.elapsedRealtime() - syncElapsed;
				currentNtpTime = ntpTime + offsetTime;
				Logger.d("NtpTimeService", "queryNtpTime, CurrentNtpTime = " + currentNtpTime
						+ ", offsetTime=" + offsetTime);
			}
			return currentNtpTime;
		}
	}

	/**
	 * Starts the periodic timer task once, every three minutes.
	 */
	private void startSchedule() {
		if (!scheduled) {
			failCount = 0;
			Logger.d("NtpTimeService", "start timertasks schedule...");
			// A zero delay runs the task at once, and 180,000 ms is three minutes; the flag
			// matters because Timer throws IllegalStateException when the same task is scheduled
			// twice.
			timer.schedule(timerTask, 0, 180000L);
			scheduled = true;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.d("NtpTimeService", "onBind");
		startSchedule();
		return new LocalBinder();
	}

	/**
	 * local binder class
	 */
	public final class LocalBinder extends Binder {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			super.onStartCommand(intent, flags, startId);
			Logger.d("NtpTimeService", "onStartCommand");
			startSchedule();
		}

		// A null intent is ignored, and the service is not recreated after being killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Logger.d("NtpTimeService", "onDestroy()->cancel the tasks and timer...");

		timerTask.cancel();
		timer.cancel();
		scheduled = false;

		super.onDestroy();
	}

}
