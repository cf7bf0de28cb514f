/*
 * Drives the app from its splash to the main screen against a local API server, and holds the
 * static helpers that the other activity tests reuse. startServer publishes the server's base URL
 * through a system property before any activity is built. launchMainController runs the splash,
 * checks which activity it started, and builds that activity from the same intent. idle, waitFor
 * and textsOnceShown poll in the same way: each round sleeps in real time so background threads
 * can answer, then advances Robolectric's paused main looper. Each test class starts its own
 * server in @BeforeClass and closes it in @AfterClass.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.net.NetConstant;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start: the splash goes on to the main screen, whose home lists the server's stations. */
@RunWith(AppTestRunner.class)
public class StartTest {
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    static ApiServer startServer() {
        try {
            ApiServer started = ApiServer.start();
            System.setProperty(NetConstant.HOST_PROPERTY, started.baseUrl());
            return started;
        } catch (IOException e) {
            // The checked IOException is wrapped so that @BeforeClass methods can call this
            // without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Launches the splash and the activity that it starts, and lets the main thread run. */
    static MainActivity launchMain() {
        return launchMainController().get();
    }

    static ActivityController<MainActivity> launchMainController() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs 200 ms of main-looper time so the splash's posted work, which starts the next
        // activity, gets to run. If the splash waited longer than that, getNextStartedActivity
        // would return null and the assertion below would fail.
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the intent the splash sent passes on any extras the splash
        // put into it.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    static void idle(long millis) {
        // idleFor moves the paused looper's clock forward by the given time and runs every task
        // that falls due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app run until the condition holds, for up to ten seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds, each 50 ms of real sleep plus 100 ms of looper time, which
        // gives the ten seconds of app time. The condition is checked before each round, so a
        // condition that already holds costs no wait.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        // Checked again so the result is right whether the loop ended on the condition or on the
        // count.
        return condition.getAsBoolean();
    }

    /** The texts on the screen, waiting up to ten seconds for one of them to be {@code wanted}. */
    static List<String> textsOnceShown(MainActivity main, String wanted) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // The list is cleared and rebuilt each round, so a text that has gone from the screen
        // drops out. If wanted never shows, the last snapshot is returned after 100 rounds and the
        // caller's assertion reports the failure.
        for (int i = 0; i < 100 && !texts.contains(wanted); i++) {
            Thread.sleep(50);
            idle(100);
            texts.clear();
            collectTexts(main.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theSplashLeadsToTheMainScreenWithTheRecommendedStations() throws InterruptedException {
        MainActivity main = launchMain();

        // Waits for the jazz station and then checks both names. The whole list is the failure
        // message, so a failure shows what was on screen.
        List<String> texts = textsOnceShown(main, "Smooth Jazz Lounge");
        assertTrue(texts.toString(), texts.contains("Pop Hits Radio"));
        assertTrue(texts.toString(), texts.contains("Smooth Jazz Lounge"));
    }
}
