/*
 * Runs tasks on a fixed number of threads, two by default, fed from a PriorityBlockingQueue, so
 * waiting tasks leave in their natural order and must be Comparable. execute rebuilds the executor
 * after a shutdown.
 */
package com.evrelia.common.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class PriorityThreadPool {
    public static final int DEFAULT_SIZE = 2;
    private int size;
    private ThreadPoolExecutor executor;

    public PriorityThreadPool() {
        this(DEFAULT_SIZE);
    }

    public PriorityThreadPool(int size) {
        this.size = size;
        // The size is only the queue's initial capacity; the queue grows without bound, so the
        // executor never adds threads beyond its core size and never rejects a task for a full
        // queue.
        BlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(this.size);
        executor = new ThreadPoolExecutor(this.size, this.size, 30, TimeUnit.SECONDS, queue);
    }

    public void execute(Runnable task) {
        ensureExecutor();
        executor.execute(task);
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    public void clearQueue() {
        executor.getQueue().clear();
    }

    public void remove(Runnable task) {
        executor.remove(task);
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            BlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(size);
            executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, queue);
        }
    }
}
