/*
 * Drives playback of stations from the home list against the class's one ApiServer and watches the
 * shared PlayerDelegateMgr. Each test launches the main screen and waits for the startup station
 * check to post two fm/check_radio_result reports. It then clears mediaRequested, so the media
 * asserted later come only from the test's own taps. find searches depth-first for a shown
 * TextView with the exact text, and tap climbs from it to the first clickable ancestor. playing
 * counts only when the player both plays and is in STATE_READY.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.ad.AdmanDelegate;
import com.fm.notification.NotificationBar;
import com.fm.player.PlayerDelegateMgr;
import com.fm.player.PlayerProgressManager;
import com.fm.receiver.NotificationReceiver;
import com.google.android.exoplayer2.Player;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Playing a station tapped on the home's recommended list: the play bar, the notification and errors. */
@RunWith(AppTestRunner.class)
public class PlayStationTest {
    /** One server for the class: the app's requesters keep the address that they first read. */
    private static ApiServer server;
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
        // Removing earlier reports makes the count of two belong to this launch; otherwise entries
        // left by a previous test would satisfy the wait at once.
        server.received.remove("fm/check_radio_result");
        main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Gone Off Air FM");
        // The station check of the start plays its stations first.
        StartTest.waitFor(() -> server.received.getOrDefault("fm/check_radio_result", List.of()).size() == 2);
        // Clearing only after the check keeps the check's own media requests out of the asserted
        // lists.
        server.mediaRequested.clear();
    }

    @Test
    public void aTappedStationPlaysItsM3uStreamAndPausesAndResumesFromTheBarAndTheNotification() throws Exception {
        tap(main, "Pop Hits Radio");
        assertTrue("the station never played", StartTest.waitFor(PlayStationTest::playing));
        // The station's playlist is fetched first and then the stream it names, each once.
        assertEquals("[playlist/1.m3u, stream/1]", server.mediaRequested.toString());
        assertEquals("Pop Hits Radio", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // The notification text can be set after playback starts, so it is polled.
        assertTrue(StartTest.waitFor(() -> "Pop Hits Radio".equals(notificationText())));

        main.findViewById(R.id.iv_play).performClick();
        assertTrue("the bar's button paused nothing", StartTest.waitFor(() -> !PlayerDelegateMgr.INSTANCE.isPlaying()));
        main.findViewById(R.id.iv_play).performClick();
        assertTrue("the bar's button resumed nothing", StartTest.waitFor(PlayStationTest::playing));

        Context app = RuntimeEnvironment.getApplication();
        // The same play intent serves as a toggle: the first send pauses and the second resumes.
        NotificationReceiver.Companion.getPlayPendingIntent(app).send();
        assertTrue("the notification paused nothing", StartTest.waitFor(() -> !PlayerDelegateMgr.INSTANCE.isPlaying()));
        NotificationReceiver.Companion.getPlayPendingIntent(app).send();
        assertTrue("the notification resumed nothing", StartTest.waitFor(PlayStationTest::playing));
        // Pausing and resuming fetched no new media, so the list is unchanged.
        assertEquals("[playlist/1.m3u, stream/1]", server.mediaRequested.toString());
    }

    @Test
    public void aStationWhoseStreamCannotBeOpenedShowsTheErrorAndTheNextStationStillPlays() throws Exception {
        tap(main, "Gone Off Air FM");
        // The error toast is polled because it appears only after opening the stream has failed.
        assertTrue("no error shown", StartTest.waitFor(() -> main.getString(R.string.toast_play_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(PlayerDelegateMgr.INSTANCE.isPlaying());
        // STATE_IDLE shows the player was left stopped after the failure.
        assertEquals(Player.STATE_IDLE, PlayerDelegateMgr.INSTANCE.getPlaybackState());

        // The tap opened the player screen over the home: back to the list.
        main.onBackPressed();
        StartTest.textsOnceShown(main, "Smooth Jazz Lounge");
        tap(main, "Smooth Jazz Lounge");
        assertTrue("the next station never played", StartTest.waitFor(PlayStationTest::playing));
        // The first entry is the failed station's stream; the next station's playlist and stream
        // follow it.
        assertEquals("[stream/29, playlist/14.pls, stream/14]", server.mediaRequested.toString());
    }

    @Test
    public void aVoiceAdStopsThePlayingStationAndItPlaysAgainAfterTheAd() throws Exception {
        tap(main, "Pop Hits Radio");
        assertTrue("the station never played", StartTest.waitFor(PlayStationTest::playing));
        // The ad stand-in never fills: the ad's start and end are told to the main screen's delegate.
        Object ads = ReflectionHelpers.getField(main, "pelrorioMgr");
        // The delegate is set some time after the launch, so the test waits for the field before
        // reading its callback.
        assertTrue(StartTest.waitFor(() -> ReflectionHelpers.getField(ads, "admanDelegate") != null));
        AdmanDelegate.OnCallback ad = ReflectionHelpers.<AdmanDelegate>getField(ads, "admanDelegate").getCallback();

        // Calling the callback directly reports the ad's start and end as the delegate would.
        ad.onStarted();
        assertTrue("the ad played over the station", StartTest.waitFor(() -> !PlayerDelegateMgr.INSTANCE.isPlaying()));
        ad.onCompleted();
        assertTrue("the station did not play again", StartTest.waitFor(PlayStationTest::playing));
    }

    @Test
    public void theProgressTicksOnceAnIntervalAndAListenerMayLeaveInItsCallback() {
        // A one-element array lets the lambda count, because a captured local must be effectively
        // final.
        int[] ticks = {0};
        PlayerProgressManager.IOnUpdateProgressListener counter = (position, duration) -> ticks[0]++;
        PlayerProgressManager.INSTANCE.addOnUpdateProgressListener(counter);
        // This listener removes itself while it is being notified; the counter must still receive
        // every tick.
        PlayerProgressManager.INSTANCE.addOnUpdateProgressListener(new PlayerProgressManager.IOnUpdateProgressListener() {
            @Override
            public void onUpdateProgress(long position, long duration) {
                PlayerProgressManager.INSTANCE.removeOnUpdateProgressListener(this);
            }
        });
        PlayerProgressManager.INSTANCE.updateProgress(); // as the podcast player asks, the loop running
        // 5900 ms stops short of the eleventh tick, which would fall at 6000 ms.
        StartTest.idle(5900);
        // Removing the counter stops the shared ticker from calling it in later tests.
        PlayerProgressManager.INSTANCE.removeOnUpdateProgressListener(counter);
        assertEquals(10, ticks[0]); // at 0, 600, ... 5400 ms
    }

    /**
     * True only when the player's playing flag is set and its state is STATE_READY, so a start
     * that is still buffering does not count.
     */
    static boolean playing() {
        return PlayerDelegateMgr.INSTANCE.isPlaying() && PlayerDelegateMgr.INSTANCE.getPlaybackState() == Player.STATE_READY;
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationBar.ID_NOTIFICATION_BAR);
        // String.valueOf turns a missing text into the string "null" rather than a null reference.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Taps the row of the station shown with this name. */
    static void tap(MainActivity main, String name) {
        View view = find(main.getWindow().getDecorView(), name);
        // Rows take the tap on an ancestor of the name, so the climb stops at the first view that
        // has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        // Only shown views match, so a hidden copy of the name elsewhere in the tree is passed
        // over; the first match in depth-first child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown TextView has exactly this text.
        return null;
    }
}
