/*
 * Process-wide singleton offering three ways to run work. execute calls go to a lazily built pool
 * named "commerce_thread_pool", worker posts go to one HandlerThread, and main posts and idle-time
 * runs go through a Handler on the main looper. The constructor starts the worker thread and
 * captures the main MessageQueue, directly when built on the main thread and by reflection
 * otherwise. remove and shutdown act on the pool and both handlers together.
 */
package com.evrelia.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import com.evrelia.common.utils.LogUtils;
import com.evrelia.common.utils.ReflectUtils;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class SingleThreadPoolManager {
    private static final String POOL_NAME = "commerce_thread_pool";

    private static final int MIN_POOL_SIZE = 1;
    private int poolSize = 1;
    private static final int MAX_POOL_SIZE = 6;
    private static final int KEEP_ALIVE_SECONDS = 60;

    private static final String THREAD_NAME = "commerce-single-async-thread";

    private static SingleThreadPoolManager instance;

    private CommerceLazyPool pool;

    private HandlerThread thread;
    private Handler workerHandler;
    private Handler mainHandler;
    private MessageQueue mainQueue;

    /**
     * The clamp keeps the core size between 1 and 6; the fixed value 2 passes unchanged.
     */
    private SingleThreadPoolManager() {
        poolSize = 2;
        if (poolSize < MIN_POOL_SIZE) {
            poolSize = MIN_POOL_SIZE;
        }
        if (poolSize > MAX_POOL_SIZE) {
            poolSize = MAX_POOL_SIZE;
        }

        pool = new CommerceLazyPool();

        thread = new HandlerThread(THREAD_NAME);
        thread.start();
        workerHandler = new Handler(thread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());
        // On the main thread the current queue already is the main queue, so no reflection is
        // needed.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mainQueue = Looper.myQueue();
        }
        else {
            Object queue = null;
            try {
                queue = ReflectUtils.getFieldValue(Looper.getMainLooper(), "mQueue");
            }
            catch (Throwable e) {
                LogUtils.e("corvin", "error->", e);
            }

            if (queue instanceof MessageQueue) {
                mainQueue = (MessageQueue)queue;
            }
            else {
                // When reflection yields no queue, it is captured later on the main thread, so
                // mainQueue stays null until this post runs.
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        mainQueue = Looper.myQueue();
                    }
                });
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build one instance, and with it one worker
     * thread.
     */
    public static synchronized SingleThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new SingleThreadPoolManager();
        }

        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void executeNamed(Runnable runnable, String threadName) {
        pool.executeNamed(runnable, threadName);
    }

    public void executePrioritized(Runnable runnable, int priority) {
        pool.executePrioritized(runnable, priority);
    }

    public void executeNamedPrioritized(Runnable runnable, String threadName, int priority) {
        pool.executeNamedPrioritized(runnable, threadName, priority);
    }

    public void remove(Runnable runnable) {
        pool.remove(runnable);
        workerHandler.removeCallbacks(runnable);
        mainHandler.removeCallbacks(runnable);
    }

    public void shutdown() {
        pool.shutdown();
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void postToWorker(Runnable runnable) {
        workerHandler.post(runnable);
    }

    public void postToWorkerDelayed(Runnable runnable, long delayMS) {
        workerHandler.postDelayed(runnable, delayMS);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delayMS) {
        mainHandler.postDelayed(runnable, delayMS);
    }

    public void runWhenIdle(final Runnable runnable) {
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                // Returning false removes the idle handler after its first run, so the task runs
                // once, the next time the main queue goes idle.
                return false;
            }
        };

        mainQueue.addIdleHandler(idleHandler);
    }

    private class CommerceLazyPool extends LazyThreadPool {
        @Override
        protected ThreadPoolManager createPool() {
            // Core size 2, up to 6 threads, a 60-second keep-alive, a FIFO queue, and the hook
            // that applies names and priorities. Core threads may also time out, so an idle pool
            // ends up with no threads.
            ThreadPoolManager pool = ThreadPoolManager.createPool(POOL_NAME, poolSize, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, false, createHook());
            pool.setCoreThreadTimeout(true);
            return pool;
        }
    }
}
