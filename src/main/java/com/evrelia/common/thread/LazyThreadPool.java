/*
 * Builds its ThreadPoolManager on the first execute, using double-checked locking on a private
 * lock, and hands every task to it. The named and prioritised variants wrap the task in
 * PrioritizedRunnable. The hook from createHook copies that name and priority onto the worker
 * thread just before the task runs. shutdown releases the manager by name and clears the field, so
 * the next execute builds a new one.
 */
package com.evrelia.common.thread;

import com.evrelia.common.thread.ThreadPoolManager.ExecutionHook;

public abstract class LazyThreadPool {
    // Volatile, and read once per call, as shutdown may clear it on another thread.
    protected volatile ThreadPoolManager pool;
    private byte[] lock = new byte[] {};

    protected abstract ThreadPoolManager createPool();

    protected ExecutionHook createHook() {
        return new ExecutionHook() {
            @Override
            public void beforeExecute(Thread thread, Runnable runnable) {
                if (runnable instanceof PrioritizedRunnable) {
                    PrioritizedRunnable prioritized = (PrioritizedRunnable) runnable;
                    if (prioritized.name != null) {
                        thread.setName(prioritized.name);
                    }
                    // Name and priority stay on the worker thread after the task, so a later plain
                    // task runs with them unchanged.
                    thread.setPriority(prioritized.priority);
                }
            }

            @Override
            public void afterExecute(Runnable runnable, Throwable throwable) {

            }
        };
    }

    public void execute(Runnable runnable) {
        ThreadPoolManager current = pool;
        if (current == null) {
            synchronized (lock) {
                if (pool == null) {
                    pool = createPool();
                }
                current = pool;
            }
        }
        current.execute(runnable);
    }

    public void executeNamed(Runnable runnable, String name) {
        // Inherits the caller's priority; a call from a thread at priority 5 runs the task at 5.
        executeNamedPrioritized(runnable, name, Thread.currentThread().getPriority());
    }

    public void executePrioritized(Runnable runnable, int priority) {
        executeNamedPrioritized(runnable, null, priority);
    }

    public void executeNamedPrioritized(Runnable runnable, String name, int priority) {
        PrioritizedRunnable task = new PrioritizedRunnable(runnable);
        task.name = name;
        task.priority = priority;
        execute(task);
    }

    public void remove(Runnable runnable) {
        ThreadPoolManager current = pool;
        if (current != null) {
            // Named and prioritised tasks are wrapped, so passing the original runnable here does
            // not match them.
            current.removeTask(runnable);
        }
    }

    public void shutdown() {
        if (pool != null) {
            ThreadPoolManager.shutdownByName(pool.getName());
            pool = null;
        }
    }

    public static class PrioritizedRunnable implements Runnable {
        public String name;
        public int priority = Thread.NORM_PRIORITY;
        public Runnable task;

        public PrioritizedRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
        }
    }
}
