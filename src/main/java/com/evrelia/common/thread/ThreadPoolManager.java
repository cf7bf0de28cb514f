package com.evrelia.common.thread;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Manager for thread pool, it's simpler for {@link ThreadPoolExecutor},
 * you can create multiple thread pools with different names,
 * then special-name pool can be got in anywhere,
 * pool can be destroy if not required.
 * </p>
 */

public class ThreadPoolManager {
    // keep name-mapping pools for special purpose
    private static HashMap<String, ThreadPoolManager> pools = new HashMap<>();
    /**
     * Runs a QueueDrainer shortly after each rejection, so every parked task is handed back to its
     * executor once there is room.
     */
    private static final ScheduledExecutorService drainScheduler = Executors.newSingleThreadScheduledExecutor();
    private static final long DRAIN_DELAY_MILLIS = 100;

    private ThreadPoolExecutor executor = null;
    /**
     * Tasks the executor rejects are parked here instead of failing the caller.
     */
    private Queue<Runnable> pendingTasks = null;
    private RejectedExecutionHandler rejectHandler = null;
    private String name;

    private static final int CORE_POOL_SIZE = 4; // 核心线程池的容量
    private static final int MAX_POOL_SIZE = 4; // 线程池最大容量
    private static final long KEEP_ALIVE_MILLIS = 0; // 线程的存活时间
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * Guards pendingTasks; separate from the static lock on pools.
     */
    private Object lock = new Object();

    public interface ExecutionHook {
        void beforeExecute(Thread thread, Runnable runnable);
        void afterExecute(Runnable runnable, Throwable throwable);
    }

    /**
     * The LinkedBlockingQueue holds at most 16 waiting tasks. With core 4 and max 4, 4 tasks run,
     * 16 wait, and the 21st is rejected into pendingTasks. The priority queue is unbounded, so
     * that pool never grows past coreSize.
     */
    private ThreadPoolManager(int coreSize, int maxSize, long aliveTime, TimeUnit aliveTimeUnit,
                              boolean priorityQueue, final ExecutionHook executionHook) {
        pendingTasks = new ConcurrentLinkedQueue<>();
        
        // Must run before the executor is built, because the handler goes into its constructor.
        initRejectHandler();

        BlockingQueue<Runnable> workQueue;
        if (priorityQueue) {
            // Queued tasks must implement Comparable, as the queue orders them naturally.
            workQueue = new PriorityBlockingQueue<>(16);
        }
        else {
            workQueue = new LinkedBlockingQueue<>(16);
        }

        if(executionHook == null) {
            executor = new ThreadPoolExecutor(coreSize, maxSize, aliveTime, aliveTimeUnit, workQueue, rejectHandler);
        } else {
            // The hook methods run on the worker thread, just before and after each task.
            executor = new ThreadPoolExecutor(coreSize, maxSize, aliveTime, aliveTimeUnit, workQueue, rejectHandler) {
                @Override
                protected void beforeExecute(Thread thread, Runnable runnable) {
                    executionHook.beforeExecute(thread, runnable);
                }

                @Override
                protected void afterExecute(Runnable runnable, Throwable throwable) {
                    executionHook.afterExecute(runnable, throwable);
                }
            };
        }
    }


    /**
     * Defaults: 4 core, 4 max, FIFO queue, no hook, keep-alive 0.
     */
    private ThreadPoolManager() {
        this(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_MILLIS, KEEP_ALIVE_UNIT, false, null);
    }
    
    /**
     * get pool with special name, create a new pool while not exist
     */
    public static ThreadPoolManager getPool(String poolName) {
        ThreadPoolManager pool = null;
        // Null or blank names are neither created nor registered.
        if (poolName == null || "".equals(poolName.trim())) {
            return null;
        }
        
        // Unlike createPool, this returns an existing pool with the same name unchanged.
        synchronized (pools) {
            pool = pools.get(poolName);
            if (pool == null) {
                pool = new ThreadPoolManager();
                pool.name = poolName;
                pools.put(poolName, pool);
            }
        }
        return pool;
    }

    
    /**
     * create a thread pool manager,
     * will replace the pool registered with the same pool name
     */
    public static ThreadPoolManager createPool(String poolName, int coreSize, int maxSize, long aliveTime, TimeUnit aliveTimeUnit) {
        return createPool(poolName, coreSize, maxSize, aliveTime, aliveTimeUnit, false);
    }

    /**
     * create a thread pool manager,
     * will replace the pool registered with the same pool name
     * @param isPriorityQueue whether the pool built with a priority queue
     */
    public static ThreadPoolManager createPool(String poolName, int coreSize, int maxSize, long aliveTime, TimeUnit aliveTimeUnit, boolean isPriorityQueue) {
        return createPool(poolName, coreSize, maxSize, aliveTime, aliveTimeUnit, isPriorityQueue, null);
    }

    /**
     * create a thread pool manager,
     * will replace the pool registered with the same pool name
     * @param isPriorityQueue whether the pool built with a priority queue
     * @param executionHook BeforeExecute or AfterExecute hook
     */
    public static ThreadPoolManager createPool(String poolName, int coreSize, int maxSize, long aliveTime, TimeUnit aliveTimeUnit, boolean isPriorityQueue, ExecutionHook executionHook) {
        ThreadPoolManager pool = null;
        // These checks return null for arguments ThreadPoolExecutor would refuse with
        // IllegalArgumentException. coreSize may be 0, but maxSize must be at least 1 and at least
        // coreSize.
        if ((poolName == null || "".equals(poolName.trim())) || 
                (coreSize < 0 || maxSize <= 0) || (maxSize < coreSize) || aliveTime < 0) {
            return null;
        }
        
        pool = new ThreadPoolManager(coreSize, maxSize, aliveTime, aliveTimeUnit, isPriorityQueue, executionHook);
        pool.name = poolName;
        // Replacing a registered pool of the same name does not shut down the old executor.
        synchronized (pools) {
            pools.put(poolName, pool);
        }
        return pool;
    }

    private static class QueueDrainer implements Runnable {
        @Override
        public void run() {
            synchronized (pools) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                for (ThreadPoolManager manager : pools.values()) {
                    manager.drainPending();
                }
            }
        }
    }

    private void drainPending() {
        synchronized(lock) {
            if (hasPending()) {
                Runnable task = pendingTasks.poll();
                if (task != null) {
                    execute(task);
                }
            }
        }
    }
    
    private void initRejectHandler() {
        rejectHandler = new RejectedExecutionHandler() {

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                synchronized (lock) {
                    pendingTasks.offer(r);
                }
                // A shut-down executor takes nothing again, so its parked tasks stay parked.
                if (!executor.isShutdown()) {
                    drainScheduler.schedule(new QueueDrainer(), DRAIN_DELAY_MILLIS, TimeUnit.MILLISECONDS);
                }
            }
            
        };
    }

    public boolean hasPending() {
        return !pendingTasks.isEmpty();
    }

    public void execute(Runnable task) {
        // Null is ignored here, where ThreadPoolExecutor would throw.
        if (task == null) return;
        executor.execute(task);
    }
    
    public void removeTask(Runnable task){
        if (task == null) {
            return;
        }
        synchronized (lock) {
            // Removes the task from both the parked list and the executor queue. A task already
            // running is not interrupted.
            if (pendingTasks.contains(task)) {
                pendingTasks.remove(task);
            }
        }
        executor.remove(task);
    }
    
    public void removeAllTasks() {
        try {
            if (!executor.isShutdown()) {
                // Only queued tasks are removed. Running tasks and pendingTasks are left.
                for (Runnable task : executor.getQueue()) {
                    executor.remove(task);
                }
            }
        } catch (Throwable e) {
            Log.e("ThreadPoolManager", "removeAllTask " + e.getMessage());
        }
    }
    
    public boolean isShutdown() {
        return executor.isShutdown();
    }
    
    /**
     * release ThreadPoolExecutor resource
     */
    private void releaseExecutor() {
        // shutdownNow interrupts running tasks, and the queued tasks it returns are discarded.
        if (!executor.isShutdown()) {
            try {
                executor.shutdownNow();
            } catch (Exception e) {
                // ignore failures while shutting down
            }
        }
        rejectHandler = null;
        synchronized (lock) {
            pendingTasks.clear();
        }
    }
    
    /**
     * Sets a new thread factory on the executor.
     * @param factory the new factory.
     */
    public void setThreadFactory(ThreadFactory factory) {
        executor.setThreadFactory(factory);
    }

    /**
     * enable the timeout and termination behavior for idle core threads on build version greater then 8.
     * @param allowCoreThreadTimeOut value of true for timeout, false for not.
     */
    public void setCoreThreadTimeout(boolean allowCoreThreadTimeOut) {
        // allowCoreThreadTimeOut(true) throws IllegalArgumentException when keep-alive is 0, as in
        // the default pool, so enable it only for pools with a positive keep-alive.
        if (Build.VERSION.SDK_INT > 8) {
            executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * destroy all pools
     */
    public static void shutdownAll() {
        synchronized (pools) {
            Set<String> nameSet = pools.keySet();
            // Every pool is released before the map is cleared, so no registered executor keeps
            // running.
            if (nameSet != null && nameSet.size() > 0) {
                Iterator<String> it = nameSet.iterator();
                while (it.hasNext()) {
                    ThreadPoolManager pool = pools.get(it.next());
                    if (pool != null) {
                        pool.releaseExecutor();
                    }
                }
            }
            pools.clear();
        }
    }
    
    /**
     * destroy special pool
     */
    public static void shutdownByName(String poolName) {
        synchronized (pools) {
            // The name stays registered. getPool then returns this shut-down manager, while
            // createPool replaces it.
            ThreadPoolManager pool = pools.get(poolName);
            if (pool != null) {
                pool.releaseExecutor();
            }
        }
    }
}
