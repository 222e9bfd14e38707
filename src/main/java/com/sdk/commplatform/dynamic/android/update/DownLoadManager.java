package com.sdk.commplatform.dynamic.android.update;

import java.util.LinkedList;

/**
 * Queue of download tasks, run one after another on a DownLoadThread that ends when the queue
 * is empty.
 */
public class DownLoadManager {
    private static final DownLoadManager instance = new DownLoadManager();

    private final LinkedList<DownLoadTask> tasks = new LinkedList<DownLoadTask>();

    private DownLoadThread thread;

    public static DownLoadManager getInstance() {
        return instance;
    }

    public synchronized void addTask(DownLoadTask task) {
        task.cancel = false;
        tasks.add(task);
        if (thread == null) {
            thread = new DownLoadThread(this);
            thread.start();
        }
    }

    /**
     * Drops a waiting task, or stops it if it is downloading.
     */
    public synchronized void removeTask(DownLoadTask task) {
        if (task != null) {
            task.cancel = true;
            tasks.remove(task);
        }
    }

    /**
     * The next task, or null (and the thread is done) when none is left.
     */
    synchronized DownLoadTask threadWaitTask() {
        DownLoadTask task = tasks.poll();
        if (task == null) {
            thread = null;
        }
        return task;
    }
}
