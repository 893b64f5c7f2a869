package com.huawei.videocloud.ui.content.secondary.vod.view;

import com.huawei.videocloud.util.handler.HandlerUtil;

import java.util.TimerTask;

/**
 * Runs on the MyScrollview timer thread. Two equal samples taken 150 ms apart count as a stop.
 */
final class ScrollIdleTask extends TimerTask {
    final MyScrollview scrollView;

    ScrollIdleTask(MyScrollview scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        int currentYPosition = scrollView.getScrollY();
        if (currentYPosition == scrollView.lastTimerY) {
            // At this moment slide stops (that is between the time interval of calling the callback twice ago and now
            // It has not slid). At this time can be regarded as slip stop.
            scrollView.lastTimerY = -1;
            // The listener is reached through HandlerUtil rather than being called directly from
            // this timer thread.
            HandlerUtil.handleMessage(scrollView.scrollStopCallback);
            scrollView.scrollPending = false;
            scrollView.cancelScrollTimer();
        }
        else {
            // Update last moved position
            scrollView.lastTimerY = currentYPosition;
        }
    }
}
