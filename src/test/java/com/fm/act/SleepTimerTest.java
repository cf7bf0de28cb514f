/*
 * Plays a station from the home, opens the player screen, and works its sleep timer through the
 * bottom sheet. A timer that is started and then stopped must leave playback running after 46
 * minutes of looper time. A timer left running must not stop playback by 44 minutes but must have
 * finished by 46, so its length falls in that window. Looper time is advanced with StartTest.idle
 * instead of real waiting.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.fm.AppTestRunner;
import com.fm.manager.TimingManager;
import com.fm.player.PlayerDelegateMgr;
import com.google.android.exoplayer2.Player;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The sleep timer of the player screen: a cancelled timer leaves the station playing, one that runs out stops it. */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.fm.util") // TimeUtil's clock follows the main looper's
public class SleepTimerTest {
    /**
     * Started once for the class and closed after its last test.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    /** Taps the player screen's timer and then {@code button} of the bottom sheet it opens. */
    private static void timerDialogTap(MainActivity main, int button) {
        // Each tap opens a new sheet, so the latest dialog is the one for this tap.
        main.findViewById(R.id.tv_timer).performClick();
        StartTest.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the timer sheet is not shown", dialog != null && dialog.isShowing());
        dialog.findViewById(button).performClick();
        StartTest.idle(100);
    }

    @Test
    public void aCancelledTimerLeavesTheStationPlayingAndOneThatRunsOutStopsIt() throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        View row = StationShareReportTest.findText(main.getWindow().getDecorView(), "Pop Hits Radio");
        assertNotNull(row);
        // The climb goes from the station's name up to its row, the first ancestor that contains
        // tv_feedback, which is the view that takes the tap.
        while (row.findViewById(R.id.tv_feedback) == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        StartTest.waitFor(() -> PlayerDelegateMgr.INSTANCE.getHasPlayedSuccessfulCurrentStart());
        assertTrue("the station never played", PlayerDelegateMgr.INSTANCE.getHasPlayedSuccessfulCurrentStart());
        // The player screen holds the timer control tapped by timerDialogTap.
        main.showFMPlayFragment();
        StartTest.idle(500);

        timerDialogTap(main, R.id.tv_start_timer);
        assertTrue(TimingManager.INSTANCE.isTimerRunning());
        timerDialogTap(main, R.id.tv_stop_timer);
        assertFalse(TimingManager.INSTANCE.isTimerRunning());
        // 46 minutes of looper time is past the running timer's window, so a timer that was not
        // really cancelled would have stopped playback by now.
        StartTest.idle(Duration.ofMinutes(46).toMillis());
        assertNotEquals("a cancelled timer stopped the station", Player.STATE_IDLE, PlayerDelegateMgr.INSTANCE.getPlaybackState());

        timerDialogTap(main, R.id.tv_start_timer);
        StartTest.idle(Duration.ofMinutes(44).toMillis());
        assertNotEquals("the timer stopped the station early", Player.STATE_IDLE, PlayerDelegateMgr.INSTANCE.getPlaybackState());
        StartTest.idle(Duration.ofMinutes(2).toMillis());
        assertFalse(TimingManager.INSTANCE.isTimerRunning());
        // The stop may reach the player after the timer ends, so the state is polled for up to 50
        // rounds before the final check.
        for (int i = 0; i < 50 && PlayerDelegateMgr.INSTANCE.getPlaybackState() != Player.STATE_IDLE; i++) {
            Thread.sleep(50);
            StartTest.idle(10);
        }
        assertEquals("the timer did not stop the station", Player.STATE_IDLE, PlayerDelegateMgr.INSTANCE.getPlaybackState());
    }
}
