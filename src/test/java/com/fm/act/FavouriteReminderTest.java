/*
 * Checks the daily favourite-station reminder on a clock fixed at noon. Each test launches the
 * main screen through StartTest with the system clock set to today at 12:00. It may collect a
 * station, then pauses and stops the screen and idles the looper to just before and just after
 * 19:00 the next day. The reminder is read from the shadowed notification manager under
 * NotificationMgr.ID_COLLECTED_NOTIFY. Its content intent is replayed into a fresh MainActivity to
 * see which fragment it opens.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import com.fm.AppTestRunner;
import com.fm.fragment.FavoriteFg;
import com.fm.notification.NotificationMgr;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The daily reminder of a favourite station, which the business SDK's polling checks. The main
 * screen is left at noon, and the clock runs on from there.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.evrelia.common.utils.alarm") // the alarms read the main looper's clock
public class FavouriteReminderTest {
    /**
     * One server serves every test of the class; it is started before the first test and closed
     * after the last.
     */
    private static ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    @Before
    public void startTheApp() throws InterruptedException {
        // The clock is set before the launch so that anything the app schedules at start counts
        // from noon; every later target time is measured from today.
        SystemClock.setCurrentTimeMillis(timeOfDay(0, 12, 0));
        controller = StartTest.launchMainController();
        main = controller.get();
        StartTest.textsOnceShown(main, "Smooth Jazz Lounge");
    }

    @Test
    public void theNextDayAt19TheReminderNamesTheCollectedStationAndOpensTheFavourites() {
        FavouritesTest.inRow(main, "Smooth Jazz Lounge", R.id.iv_collection).performClick();
        // Pausing and stopping the screen puts the app in the background before the clock is
        // advanced.
        controller.pause().stop();

        // Idling by the gap between the target and the looper's uptime moves the clock to 18:58
        // tomorrow, 30h58m after noon. That is two minutes early, so no reminder may exist yet.
        StartTest.idle(timeOfDay(1, 18, 58) - SystemClock.uptimeMillis());
        assertNull(reminder());
        // Two minutes after 19:00 the reminder is posted with the collected station's name as its
        // text.
        StartTest.idle(timeOfDay(1, 19, 2) - SystemClock.uptimeMillis());
        assertEquals("Smooth Jazz Lounge", reminder().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent of the reminder's PendingIntent is what a tap on it would deliver.
        Intent tap = shadowOf(reminder().contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        StartTest.idle(500);
        assertTrue(String.valueOf(opened.getTopFragment()), opened.getTopFragment() instanceof FavoriteFg);
    }

    @Test
    public void withNoCollectedStationThereIsNoReminder() {
        controller.pause().stop();
        // With no station collected, the same advance to 19:02 tomorrow posts nothing.
        StartTest.idle(timeOfDay(1, 19, 2) - SystemClock.uptimeMillis());
        assertNull(reminder());
    }

    /** This time of the day {@code days} after today, on the main looper's clock. */
    private static long timeOfDay(int days, int hour, int minute) {
        // Counts from the current clock, so the result depends on the time set before the launch.
        // For example, days 1, hour 19, minute 2 gives tomorrow at 19:02:00.000 in the default
        // time zone.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    private Notification reminder() {
        // Null while no notification with this id has been posted.
        return shadowOf(main.getSystemService(NotificationManager.class)).getNotification(NotificationMgr.ID_COLLECTED_NOTIFY);
    }
}
