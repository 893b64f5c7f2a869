/*
 * Runs background tasks on one shared fixed pool of six threads, logging any runtime exception a
 * task throws.
 */
package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {


    private static final String TAG = "ThreadPoolUtil";

    /**
     * CORE_THREAD_POOL
     */
    public static final ThreadPoolExecutor CORE_THREAD_POOL = new ThreadPoolExecutor(6, 6, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());



    /**
     * submit task
     */
    public static void submit(final Runnable runnable) {
        Future<?> future = CORE_THREAD_POOL.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    Logger.w(TAG, "submit task, task threw exception: " + e);
                    // The rethrown exception is captured in the Future, which is not kept, so this
                    // log line is where it shows.
                    throw e;
                }
            }
        });
        if (future.isCancelled()) {
            Logger.w(TAG, "submit task,  Future is cancelled");
        }
    }


}
