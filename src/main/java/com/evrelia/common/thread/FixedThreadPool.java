/*
 * Wraps a fixed-size executor, two threads by default, that execute rebuilds after a shutdown, so
 * the object stays usable. clearQueue drops waiting tasks but leaves running ones.
 */
package com.evrelia.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

@SuppressWarnings("unused")
public class FixedThreadPool {
    public static final int DEFAULT_SIZE = 2;
    private int size;
    private ExecutorService executor;

    public FixedThreadPool() {
        this(DEFAULT_SIZE);
    }

    public FixedThreadPool(int size) {
        this.size = size;
        executor = Executors.newFixedThreadPool(this.size);
    }

    public void execute(Runnable task) {
        ensureExecutor();
        executor.submit(task);
    }

    public void shutdown() {
        // shutdownNow interrupts running tasks and stops queued ones from running.
        executor.shutdownNow();
    }

    public void clearQueue() {
        if (executor instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor)executor).getQueue().clear();
        }
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(size);
        }
    }
}
