/*
 * Tests the feedback popup on a home station row. openRowPopup waits for the station's name to
 * show and finds the TextView holding it. It climbs to the ancestor that contains the feedback
 * button, clicks that button, and takes the newest PopupWindow from the application's shadow. The
 * test uses the popup twice. Share must start a chooser that wraps an ACTION_SEND intent naming
 * the station. Report must reach the server as fm/play_report with the row's station id.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.google.gson.JsonObject;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A home station row's popup: share starts the share intent with the station, report reaches the server. */
@RunWith(AppTestRunner.class)
public class StationShareReportTest {
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    /** Opens the feedback popup of the home row that shows {@code name}. */
    static View openRowPopup(MainActivity main, String name) throws InterruptedException {
        StartTest.textsOnceShown(main, name);
        View row = findText(main.getWindow().getDecorView(), name);
        assertNotNull("no row shows " + name, row);
        // findViewById searches a view and all its descendants, so climbing parents stops at the
        // first ancestor whose subtree holds the feedback button, which is the row containing the
        // name.
        while (row.findViewById(R.id.tv_feedback) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_feedback).performClick();
        StartTest.idle(100);
        // The shadow records popups shown through the application, so the newest one is the popup
        // this click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the row's popup is not shown", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too. The search
        // is depth-first and returns the first match, including hidden views, unlike collectTexts
        // in StartTest.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shareStartsTheShareIntentWithTheStationAndReportReachesTheServer() throws InterruptedException {
        MainActivity main = StartTest.launchMain();

        // The popup is opened again for the report below, rather than reusing this one.
        openRowPopup(main, "Pop Hits Radio").findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("share started nothing", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the intent it offers in EXTRA_INTENT, so the send intent and its text
        // are read from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Pop Hits Radio"));

        openRowPopup(main, "Pop Hits Radio").findViewById(R.id.ll_report).performClick();
        List<JsonObject> reports = null;
        // Polls like StartTest.waitFor but keeps the list. The entry stays null until the first
        // report has been received.
        for (int i = 0; i < 100 && reports == null; i++) {
            Thread.sleep(50);
            StartTest.idle(100);
            reports = server.received.get("fm/play_report");
        }
        assertNotNull("no report reached the server", reports);
        // The report carries the tapped row's station id, which is 1 for Pop Hits Radio in the
        // server's data.
        assertEquals(1, reports.get(0).get("radio_id").getAsInt());
    }
}
