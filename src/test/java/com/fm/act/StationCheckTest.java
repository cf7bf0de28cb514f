package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fm.AppTestRunner;
import com.fm.manager.FMPlayCheckMgr;
import com.fm.player.PlayerDelegateMgr;
import com.google.gson.JsonObject;

import apiserver.ApiServer;

import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The station check of the app's start: the server's check list is played silently, each result reported. */
@RunWith(AppTestRunner.class)
public class StationCheckTest {
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    @Test
    public void theListedStationsAreCheckedAndReportedOnceADayWhileTheUsersStationPlaysOn() throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        PlayStationTest.tap(main, "Pop Hits Radio");

        // Waits for exactly two results, which arrive in order: 20 first, then 29.
        assertTrue("no check results", StartTest.waitFor(() -> results().size() == 2));
        assertEquals(20, results().get(0).get("radio_id").getAsLong());
        assertEquals(1, results().get(0).get("play_success").getAsInt());
        assertEquals(29, results().get(1).get("radio_id").getAsLong());
        assertEquals(1, results().get(1).get("play_failed").getAsInt());
        assertTrue(server.mediaRequested.toString(), server.mediaRequested.containsAll(List.of("stream/20", "stream/29")));
        assertNull("the check showed an error", ShadowToast.getTextOfLatestToast());
        assertTrue("the user's station stopped", StartTest.waitFor(PlayStationTest::playing));
        assertEquals("Pop Hits Radio", PlayerDelegateMgr.INSTANCE.getCurrentStationBean().getName());

        // What the start of the app does once more on the same day.
        FMPlayCheckMgr.Companion.getIns().initCheck();
        // Waiting for the second fm/luck_radio request shows that initCheck ran again before the
        // test looks for new results.
        assertTrue(StartTest.waitFor(() -> server.received.get("fm/luck_radio").size() == 2));
        // No third result arrives, so waitFor runs all 100 rounds before returning false; this
        // line takes the full wait.
        assertFalse("a checked station was checked again", StartTest.waitFor(() -> results().size() > 2));
    }

    private static List<JsonObject> results() {
        // getOrDefault gives an empty list before any result has been posted, so the polling
        // lambdas can call size() without a null check.
        return server.received.getOrDefault("fm/check_radio_result", Collections.emptyList());
    }
}
