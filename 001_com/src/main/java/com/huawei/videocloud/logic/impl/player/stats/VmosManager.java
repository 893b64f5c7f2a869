/*
 * Measures playback quality for one play and reports it periodically through SQMManager. The
 * player calls onStartPlay, then onBuffering and onStartPlaying as buffering begins and ends, and
 * finally onEnd. These calls record the start time, the initial buffering delay and a list of
 * stalls as uptime pairs. A handler on the main looper runs three message chains: a poll that
 * waits for SqmReporter to enable reporting, a report every 5 seconds built from these figures
 * plus player and screen data, and a signal report every 10 seconds. The two report chains re-post
 * only while reportingEnabled is true, and onEnd clears all pending messages.
 */
package com.huawei.videocloud.logic.impl.player.stats;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.sqm.SQMManager;
import com.huawei.sqm.SQMSetParam;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class VmosManager {

    /**
     * The signal report's period, which is also the delay before its first run, in milliseconds.
     */
    private static final int TIME_OUT = 10000;
    /**
     * The quality report's period and the delay before its first run.
     */
    private static final int VMOS_INTERVAL = 5000;
    /**
     * Message codes that the handler's switch is keyed on.
     */
    private static final int WHAT_REPORT_MEDIA = 91000;
    private static final int WHAT_REPORT_SIGNAL = 91002;
    private static final int WHAT_REPORT_VMOS = 91001;
    /**
     * 来自PlayerCore的Context
     */
    Context context = null;
    /**
     * 主线程Handler，用于定时上报VMOS信息和信号强度
     */
    public Handler handler = null;
    public long lastReportTime = 0;
    /**
     * Indicates the starting time.
     */
    public long playStartUptime = 0;
    /**
     * 是否进行上报
     */
    public boolean reportingEnabled = false;
    /**
     * 卡顿起止时间列表
     */
    public List<Pair<Long, Long>> stallIntervals;
    /**
     * 初始缓冲时延
     */
    public float initialOffset = 0.0F;
    /**
     * Uptime at which the current stall began, where 0 means no stall is open. onBuffering sets it
     * and onStartPlaying clears it.
     */
    public long lastStallTime = 0L;

    public VmosManager(PlayerCore core) {
        stallIntervals = new ArrayList<Pair<Long, Long>>();

        Logger.d("VmosManager", "Create:");
        context =core.context;
        // Bound to the main looper, so all three chains, and their reads of the stall list, run on
        // the main thread. Because dispatchMessage itself is replaced, only the what codes are
        // acted on, and a Runnable posted here would not run.
        handler = new Handler(core.context.getMainLooper()) {

            @Override
            public final void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_REPORT_MEDIA:
                        // Polls every 100 ms until SqmReporter enables reporting. This check
                        // ignores reportingEnabled, so only onEnd's removal of messages stops the
                        // poll. Once reporting is enabled, the first quality report follows 5 s
                        // later and the first signal report 10 s later.
                        if (SqmReporter.getInstance().reportEnabled) {
                            handler.sendEmptyMessageDelayed(WHAT_REPORT_VMOS, VMOS_INTERVAL);
                            handler.sendEmptyMessageDelayed(WHAT_REPORT_SIGNAL, TIME_OUT);
                        } else {
                            handler.sendEmptyMessageDelayed(WHAT_REPORT_MEDIA, 100);
                        }
                        break;
                    case WHAT_REPORT_VMOS:
                        // When reporting is off, the message is dropped without being re-posted,
                        // which ends the chain.
                        if (reportingEnabled) {
                            final VmosManager vmosManager = VmosManager.this;

                            Display display = ((WindowManager) vmosManager.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                            int screenWidth, screenHeight;
                            // Uses the same screen lookup as
                            // BitrateSelector.getShortestScreenSide, but keeps both sides instead
                            // of only the shorter one.
                            if (Build.VERSION.SDK_INT >= 17) {
                                Point realSize = new Point();
                                display.getRealSize(realSize);
                                screenWidth = realSize.x;
                                screenHeight = realSize.y;
                            } else {
                                if (Build.VERSION.SDK_INT >= 14) {
                                    try {
                                        Method getScreenHeight = Display.class.getMethod("getRawHeight");
                                        screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                                        screenHeight = (Integer) getScreenHeight.invoke(display);
                                    } catch (Exception e) {
                                        screenWidth = display.getWidth();
                                        screenHeight = display.getHeight();
                                    }
                                } else {
                                    screenWidth = display.getWidth();
                                    screenHeight = display.getHeight();
                                }
                            }

                            DisplayMetrics displayMetrics = vmosManager.context.getResources().getDisplayMetrics();
                            // Gives the diagonal in inches from pixels divided by dots per inch;
                            // an int divided by a float stays a floating value. For example,
                            // 1080x1920 at 480 dpi gives 2.25 and 4.0, so sqrt(5.0625 + 16) is
                            // about 4.59.
                            double screenSize = Math.sqrt(Math.pow(screenWidth / displayMetrics.xdpi, 2.0) + Math.pow(screenHeight / displayMetrics.ydpi, 2.0));
                            final VmosInfo vmosInfo = new VmosInfo();
                            vmosInfo.initBufferLatency = vmosManager.initialOffset;
                            Integer realTimeBitrate = (Integer) PlayerCore.getPlayerProperty(HAGetParam.REAL_TIME_BITRATE);
                            // A missing property reports 0. The frame rate below is truncated
                            // toward zero, so 29.97 becomes 29.
                            vmosInfo.avgVideoBitrate = realTimeBitrate != null ? realTimeBitrate.intValue() : 0;
                            Double fps = (Double) PlayerCore.getPlayerProperty(HAGetParam.VIDEO_INFO_FPS);
                            vmosInfo.frameRate = fps == null ? 0 : fps.intValue();

                            //视频分辨率
                            vmosInfo.mediaWidth = PlayerCore.getVideoWidth();
                            vmosInfo.mediaHeight = PlayerCore.getCurrentVideoHeight();

                            // If the property is null, toString writes the text null inside
                            // quotes.
                            vmosInfo.codecType = (String) PlayerCore.getPlayerProperty(HAGetParam.MEDIA_CODEC_TYPE);
                            vmosInfo.screenWidth = screenWidth;
                            vmosInfo.screenHeight = screenHeight;
                            vmosInfo.screenSize = screenSize;

                            // The frequency is the number of closed stalls since onStartPlay, not
                            // a rate per unit of time.
                            vmosInfo.rebufferDuration = vmosManager.getAverageStallDuration();
                            vmosInfo.rebufferFrequency = vmosManager.stallIntervals.size();
                            vmosInfo.rebufferInterval = vmosManager.getAverageStallInterval();
                            vmosInfo.playTotalTime = vmosManager.getPlayDuration();
                            try {
                                // Parsing only checks that the hand-built text is valid JSON. A
                                // failure is logged, and the same string is still reported.
                                new JSONObject(vmosInfo.toString());
                            } catch (JSONException e) {
                                Logger.e("VmosManager", e.toString());
                            }
                            String vmosString = vmosInfo.toString();
                            Logger.d("VmosManager", "reportVmosInfo:" + vmosString);
                            SQMManager.reportVmosInfo(vmosString);
                            handler.sendEmptyMessageDelayed(WHAT_REPORT_VMOS, VMOS_INTERVAL);
                        }
                        break;
                    case WHAT_REPORT_SIGNAL:
                        if (reportingEnabled) {
                            SqmReporter sqmReporter = SqmReporter.getInstance();
                            int signalLevel = 0;
                            // Uses SqmReporter's context rather than this class's own. With no
                            // connected network, the level stays 0.
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) sqmReporter.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                String typeName = activeNetworkInfo.getTypeName();
                                // Type names are compared without regard to case. Any type other
                                // than Wi-Fi or mobile reports 0.
                                if (typeName.equalsIgnoreCase("wifi")) {
                                    WifiInfo connectionInfo = ((WifiManager) sqmReporter.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                                    int rssi = (connectionInfo == null) ? 0 : connectionInfo.getRssi();
                                    // Maps the RSSI onto levels 0 to 99, and a missing connection
                                    // info counts as RSSI 0.
                                    signalLevel = WifiManager.calculateSignalLevel(rssi, 100);
                                    Logger.i("SqmFeature", "asu = " + signalLevel);
                                } else if (typeName.equalsIgnoreCase("mobile")) {
                                    // For mobile, the strength SqmReporter holds is sent as it is,
                                    // without this scaling.
                                    signalLevel = sqmReporter.signalStrength;
                                }
                            }
                            SQMManager.setParamThroughSQM(SQMSetParam.SQM_WIFI_RSSI, signalLevel);
                            handler.sendEmptyMessageDelayed(WHAT_REPORT_SIGNAL, TIME_OUT);
                        }
                        break;
                    default:
                        Logger.d("VmosManager", "do nothing!");
                        break;
                }
            }
        };
    }

    /**
     * Called when the player starts preparing: a new measurement begins and the report chain
     * starts.
     */
    public final void onStartPlay() {
        // Resets every measure so that a new play starts from zero. Each call posts another poll
        // message, and messages from an earlier play stay queued unless onEnd ran first.
        stallIntervals.clear();
        playStartUptime = SystemClock.uptimeMillis();
        initialOffset = 0.0F;
        lastStallTime = 0L;
        reportingEnabled = true;
        handler.sendEmptyMessage(WHAT_REPORT_MEDIA);
    }

    /**
     * Called while the player buffers: the first call of a stall marks its start.
     */
    public final void onBuffering() {
        // Repeated buffering callbacks keep the first time, so a stall is measured from its start.
        if (lastStallTime == 0L) {
            lastStallTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Called when frames are shown again. The first time this gives the initial buffering delay;
     * later a buffering that did not follow a seek is recorded as a stall.
     */
    public final void onStartPlaying(boolean afterSeek) {
        long now = SystemClock.uptimeMillis();
        // Example: onStartPlay at 10000 and the first frame at 11500 give an offset of 1500.
        // Buffering before that first frame is not kept as a stall, because lastStallTime is
        // cleared below. Later, buffering at 20000 with frames again at 20800 adds the stall
        // (20000, 20800).
        if (initialOffset == 0.0F && stallIntervals.isEmpty()) {
            initialOffset = now - playStartUptime;
        } else if (lastStallTime > 0L && !afterSeek) {
            stallIntervals.add(new Pair<Long, Long>(lastStallTime, now));
        }
        // Cleared in every case so that the next onBuffering opens a new stall.
        lastStallTime = 0L;
    }

    /**
     * Called when the playback ends or the player is released: reporting stops.
     */
    public final void onEnd() {
        reportingEnabled = false;
        // Passing null removes every pending message of all three codes, which halts the poll and
        // both report chains.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Gets the total amount of the actual playing time.
     * @return The total amount of the actual playing time.
     */
    final double getPlayDuration() {
        // Returns the time since onStartPlay minus the summed stall lengths and the initial delay.
        // For example, start 10000, now 70000, offset 1500 and one 800 ms stall give 57700 ms. A
        // stall that is still open is not subtracted.
        long freezeDuration = 0L;
        Iterator<Pair<Long, Long>> stallIterator;
        if (!this.stallIntervals.isEmpty()) {
            stallIterator = this.stallIntervals.iterator();
            do {
                if (!stallIterator.hasNext()) {
                    break;
                }
                Pair stall = (Pair) stallIterator.next();
                freezeDuration = Long.valueOf(((Long) stall.second).longValue() - ((Long) stall.first).longValue() + freezeDuration);
            } while (true);
        }
        return SystemClock.uptimeMillis() - this.playStartUptime - freezeDuration - this.initialOffset;
    }

    /**
     * 得到平均卡顿间隔
     * @return 平均卡顿间隔
     */
    final float getAverageStallInterval() {
        // Sums the gaps from each stall's end to the next stall's start and divides by the number
        // of stalls. For example, stalls (20000,20800), (30800,31000) and (41000,41500) have gaps
        // of 10000 and 10000, giving 20000 / 3, about 6666.7 ms. A single stall gives 0.
        float average = 0.0F;
        Long timeInterval = 0L;
        if (!this.stallIntervals.isEmpty()) {
            Long startTime = 0L;
            Iterator<Pair<Long, Long>> resultIterator = this.stallIntervals.iterator();
            while(resultIterator.hasNext()){
                Pair<Long, Long> element = resultIterator.next();
                // A startTime of 0 marks the first stall, which has no earlier end to measure
                // from.
                if (startTime > 0L) {
                    timeInterval = Long.valueOf(element.first.longValue() - startTime.longValue() + timeInterval.longValue());
                }
                startTime = element.second;
            }
            average = (float) timeInterval.longValue() / this.stallIntervals.size();
        }
        return average;
    }

    /**
     * 得到平均卡顿时长
     * @return 平均卡顿时长
     */
    final float getAverageStallDuration() {
        // For the three stalls above, (800 + 200 + 500) / 3 gives 500 ms. An empty list gives 0.
        float average = 0.0F;
        Long totalStallDuration = 0L;
        if (!this.stallIntervals.isEmpty()) {
            Iterator<Pair<Long, Long>> stallIterator = this.stallIntervals.iterator();
            while(stallIterator.hasNext()){
                Pair<Long, Long> stall = stallIterator.next();
                totalStallDuration = Long.valueOf(stall.second.longValue() - stall.first.longValue() + totalStallDuration.longValue());
            }
            average = (float) totalStallDuration.longValue() / this.stallIntervals.size();
        }
        return average;
    }

    /**
     * 媒体体验指数属性信息Bean类
     */
    private static final class VmosInfo {

        String contentProvider;
        int avgVideoBitrate;
        int frameRate;
        double periodAvgBitrate;
        int periodAvgKeyFrameSize;
        //媒体分辨率
        int mediaWidth;
        int mediaHeight;
        float initBufferLatency;
        double playTotalTime;
        float rebufferDuration;
        float rebufferFrequency;
        float rebufferInterval;

        int screenHeight;
        String codecType;
        double screenSize;
        int screenWidth;

        /**
         * Sets defaults for every field. The report handler overwrites all of them except
         * contentProvider, periodAvgBitrate and periodAvgKeyFrameSize.
         */
        private VmosInfo() {
            this.contentProvider = "UVMOS_CONTENT_PROVIDER_HW";
            this.avgVideoBitrate = 12000;
            this.frameRate = 25;
            this.mediaWidth = 1920;
            this.mediaHeight = 1080;
            this.codecType = "UVMOS_VIDEO_CODEC_H264";
            this.periodAvgBitrate = 0.0;
            this.periodAvgKeyFrameSize = 0;
            this.screenSize = 42.0;
            this.screenWidth = 0;
            this.screenHeight = 0;
            this.initBufferLatency = 100.0F;
            this.playTotalTime = 1003.0;
            this.rebufferDuration = 300.0F;
            this.rebufferFrequency = 10.0F;
            this.rebufferInterval = 5.0F;
        }

        @Override
        public final String toString() {
            // Builds the JSON by concatenation: string fields go between quotes as they are, and
            // numbers appear as Java prints them, so a float such as 1500.0 keeps its decimal
            // point.
            return "{" + "\"media_content_provider\":\"" + this.contentProvider + "\",\"media_codec_type\":\"" + this.codecType +
                    "\",\"media_avg_video_bitrate\":" + this.avgVideoBitrate + ",\"media_frame_rate\":" + this.frameRate +
                    ",\"media_width_resolution\":" + this.mediaWidth + ",\"media_height_resolution\":" + this.mediaHeight + ",\"period_avg_video_bitrate\":" + this.periodAvgBitrate +
                    ",\"period_avg_key_frame_size\":" + this.periodAvgKeyFrameSize + ",\"screen_size\":" + this.screenSize + ",\"screen_width_resolution\":" + this.screenWidth + ",\"screen_height_resolution\":" + this.screenHeight + ",\"sloading_init_buffer_latency\":" + this.initBufferLatency + ",\"play_total_time\":" + this.playTotalTime + ",\"stalling_rebuffering_duration\":" + this.rebufferDuration + ",\"stalling_rebuffering_frequency\":" + this.rebufferFrequency + ",\"stalling_rebuffering_interval\":" + this.rebufferInterval +
                    "}";
        }

    }


}
