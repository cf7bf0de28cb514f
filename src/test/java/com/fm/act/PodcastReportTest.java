/*
 * Reports a podcast end to end. After the home loads, a new intent with podcast_id 1 opens the
 * channel page. barWithAction finds the shown Toolbar whose menu holds the report action, and
 * performing that action shows the report popup. The test checks the cannot-play radio button and
 * taps report. It then polls the server's received map for the podcast/report request and checks
 * its podcast_id and report_type.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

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

/** Report a podcast from its channel page (opened by a podcast_id intent): the chosen reason reaches podcast/report. */
@RunWith(AppTestRunner.class)
public class PodcastReportTest {
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    /** The shown title bar with an action called {@code title}, or null. */
    static Toolbar barWithAction(View view, String title) {
        // A hidden view ends the search of its whole subtree, so bars on pages behind the top one
        // are skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof Toolbar) {
            for (int i = 0; i < ((Toolbar) view).getMenu().size(); i++) {
                MenuItem item = ((Toolbar) view).getMenu().getItem(i);
                // contentEquals compares the title's characters, whatever CharSequence type the
                // menu returns.
                if (title.contentEquals(item.getTitle())) {
                    return (Toolbar) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first: the first matching bar in child order is returned.
                Toolbar found = barWithAction(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aReportedPodcastReachesTheServerWithItsReason() throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        main.onNewIntent(new Intent().putExtra("podcast_id", "1"));
        StartTest.textsOnceShown(main, "Tech Talk Weekly");
        String report = main.getString(R.string.report);
        Toolbar bar = barWithAction(main.getWindow().getDecorView(), report);
        assertNotNull("the channel page offers no report", bar);
        // The bar is known to hold the action; the loop finds the matching item's id and performs
        // it as a menu selection.
        for (int i = 0; i < bar.getMenu().size(); i++) {
            if (report.contentEquals(bar.getMenu().getItem(i).getTitle())) {
                bar.getMenu().performIdentifierAction(bar.getMenu().getItem(i).getItemId(), 0);
            }
        }
        StartTest.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the report popup is not shown", popup != null && popup.isShowing());

        ((RadioButton) popup.getContentView().findViewById(R.id.RD_cannot_paly)).setChecked(true);
        popup.getContentView().findViewById(R.id.btn_report).performClick();
        List<JsonObject> reports = null;
        // Polls at most 100 times. Each round sleeps 50 ms of real time for the request to arrive
        // and idles the looper 100 ms to run queued work, so the wait is bounded.
        for (int i = 0; i < 100 && reports == null; i++) {
            Thread.sleep(50);
            StartTest.idle(100);
            reports = server.received.get("podcast/report");
        }
        assertNotNull("no report reached the server", reports);
        // The podcast_id comes back as the number 1, although the intent passed the string "1".
        assertEquals(1, reports.get(0).get("podcast_id").getAsInt());
        assertEquals(1, reports.get(0).get("report_type").getAsInt());
    }
}
