/*
 * Checks that closing the player from its notification brings up the rate dialog only after a
 * station has played successfully in the current start. The test first closes with nothing played
 * and expects no dialog. It then taps a station row, waits for the player's success flag, closes
 * again, and expects a showing dialog with the rate guide message.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.fm.AppTestRunner;
import com.fm.player.PlayerDelegateMgr;
import com.fm.receiver.NotificationReceiver;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate guide: a pause asks for a rating once a station has played successfully in this start. */
@RunWith(AppTestRunner.class)
public class RateGuideTest {
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    /** The notification's close button, which pauses the player. */
    private static void closeFromTheNotification() throws Exception {
        // The notification's close PendingIntent is sent directly, without tapping the
        // notification. The idle lets the main looper handle the broadcast and any dialog it
        // opens.
        NotificationReceiver.Companion.getClosePendingIntent(RuntimeEnvironment.getApplication()).send();
        StartTest.idle(500);
    }

    @Test
    public void aPauseAsksForARatingOnlyAfterASuccessfulPlay() throws Exception {
        MainActivity main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        closeFromTheNotification();
        assertNull("a rate guide before any play", ShadowAlertDialog.getLatestAlertDialog());

        View row = StationShareReportTest.findText(main.getWindow().getDecorView(), "Pop Hits Radio");
        // The climb goes from the station's name up to the first ancestor that contains a
        // tv_feedback view, which is the whole station row.
        while (row.findViewById(R.id.tv_feedback) == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        // waitFor's result is ignored here; the assertion below fails with a readable message
        // instead.
        StartTest.waitFor(() -> PlayerDelegateMgr.INSTANCE.getHasPlayedSuccessfulCurrentStart());
        assertTrue("the station never played", PlayerDelegateMgr.INSTANCE.getHasPlayedSuccessfulCurrentStart());
        closeFromTheNotification();

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no rate guide after the play", rate);
        assertTrue(rate.isShowing());
        assertEquals(main.getString(R.string.rate_guide_message), shadowOf(rate).getMessage().toString());
    }
}
