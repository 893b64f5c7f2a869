package com.huawei.videocloud.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.videocloud.ability.http.NetworkExceptionHandler;
import com.huawei.videocloud.ability.http.exception.NetworkException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A load that runs call() on a background thread and reports on the main thread: onSuccess with
 * the result, or handleOnException with what call() threw. A cancelled task reports nothing.
 * <p>
 * A network failure is also handed to the context when it is a NetworkExceptionHandler (the
 * screens are), once per error code until clearLatNetworkErrorHint() (called when a screen
 * resumes), so a burst of failed loads shows one hint.
 */
public abstract class AsyncLoadTask<T> implements Callable<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static String lastNetworkErrorHint = null;

    protected final Context context;

    private volatile boolean cancelled = false;

    private volatile boolean finished = false;

    public AsyncLoadTask(Context context) {
        this.context = context;
    }

    /**
     * Lets the next network failure show its hint again.
     */
    public static void clearLatNetworkErrorHint() {
        synchronized (AsyncLoadTask.class) {
            lastNetworkErrorHint = null;
        }
    }

    /**
     * The work, run on a background thread.
     */
    @Override
    public abstract T call() throws Exception;

    /**
     * Runs on the calling thread before call(); what it throws goes to handleOnException and
     * call() is not run.
     */
    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(T result) {
    }

    protected void handleOnException(Exception exception) {
    }

    public void execute() {
        try {
            onPreExecute();
        } catch (Exception e) {
            finished = true;
            handleOnException(e);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception failure = null;
                try {
                    result = call();
                } catch (Exception e) {
                    failure = e;
                }
                deliver(result, failure);
            }
        });
    }

    /**
     * Stops the task from reporting; a call() already running still completes.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Whether the task has reported or been cancelled.
     */
    public boolean isFinished() {
        return finished || cancelled;
    }

    private void deliver(final T result, final Exception failure) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                finished = true;
                if (cancelled) {
                    return;
                }
                if (failure == null) {
                    onSuccess(result);
                } else {
                    hintNetworkError(failure);
                    handleOnException(failure);
                }
            }
        });
    }

    private void hintNetworkError(Exception failure) {
        if (!(failure instanceof NetworkException) || !(context instanceof NetworkExceptionHandler)) {
            return;
        }
        String code = failure.getMessage();
        synchronized (AsyncLoadTask.class) {
            if (code == null || code.equals(lastNetworkErrorHint)) {
                return;
            }
            lastNetworkErrorHint = code;
        }
        ((NetworkExceptionHandler) context).handleNetworkException(code);
    }
}
