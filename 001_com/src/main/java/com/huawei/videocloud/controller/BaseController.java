package com.huawei.videocloud.controller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the controllers: keeps the tasks a controller started, by id, so that they can be
 * cancelled one by one or all together (for example when the screen closes).
 */
public class BaseController implements TaskCanceller {
    private static final AtomicInteger TASK_IDS = new AtomicInteger();

    private final Map<Long, AsyncLoadTask> tasks = new HashMap<Long, AsyncLoadTask>();

    /**
     * A new task id, unique in the process.
     */
    public static int generateTaskId() {
        return TASK_IDS.incrementAndGet();
    }

    /**
     * Registers a task under a new id.
     *
     * @return the id
     */
    public int registeTask(AsyncLoadTask task) {
        int taskId = generateTaskId();
        registeTask(taskId, task);
        return taskId;
    }

    /**
     * Registers a task under the given id. Tasks that have finished are forgotten at this point.
     */
    public void registeTask(int taskId, AsyncLoadTask task) {
        synchronized (tasks) {
            Iterator<AsyncLoadTask> iterator = tasks.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isFinished()) {
                    iterator.remove();
                }
            }
            tasks.put((long) taskId, task);
        }
    }

    /**
     * Cancels the task with this id, if there is one.
     */
    public void cancelTask(long taskId) {
        AsyncLoadTask task;
        synchronized (tasks) {
            task = tasks.remove(taskId);
        }
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void cancelAllTask() {
        synchronized (tasks) {
            for (AsyncLoadTask task : tasks.values()) {
                task.cancel();
            }
            tasks.clear();
        }
    }
}
