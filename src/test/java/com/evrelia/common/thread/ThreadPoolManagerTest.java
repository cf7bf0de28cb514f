/*
 * Checks that a pool with one thread still runs every submitted task, including those beyond its
 * queue's room. Each task waits on gate, so all 18 are submitted while the thread is held; opening
 * gate lets them run, and done must reach zero within five seconds.
 */
package com.evrelia.common.thread;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadPoolManagerTest {

    @Test
    public void taskBeyondTheQueueRunsOnceThereIsRoom() throws Exception {
        // One thread and a queue of 16: with the first task held, the 18th is rejected.
        ThreadPoolManager pool = ThreadPoolManager.createPool("test", 1, 1, 0, TimeUnit.SECONDS);
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(18);
        Runnable task = () -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // An interrupted task returns without counting down, so the count check below
                // fails.
                return;
            }
            done.countDown();
        };
        for (int i = 0; i < 18; i++) {
            pool.execute(task);
        }
        gate.countDown();

        done.await(5, TimeUnit.SECONDS);
        assertEquals(0, done.getCount());
        ThreadPoolManager.shutdownByName("test");
    }
}
