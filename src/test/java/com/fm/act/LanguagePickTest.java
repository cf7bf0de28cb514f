/*
 * Checks that picking a language in the drawer triggers a new home load that carries that
 * language. The server records the JSON body of each fm/recommend request in its received map. The
 * test notes the count and the last language_code after the first load, then picks French and
 * confirms with done. It then waits for exactly one more request whose language_code is fr.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fm.AppTestRunner;
import com.google.gson.JsonObject;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The drawer's language pick: the home list reloads in the picked language. */
@RunWith(AppTestRunner.class)
public class LanguagePickTest {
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
    public void pickingFrenchReloadsTheHomeListInFrench() throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        // The test relies on this list growing as requests arrive, so it is read again after the
        // pick without another lookup.
        List<JsonObject> loads = server.received.get("fm/recommend");
        assertEquals("en", loads.get(loads.size() - 1).get("language_code").getAsString());
        int before = loads.size();

        main.findViewById(R.id.tv_language_new).performClick();
        StartTest.textsOnceShown(main, "French");
        View french = StationShareReportTest.findText(main.getWindow().getDecorView(), "French");
        assertNotNull("the language list is not shown", french);
        // The language's text view is not itself clickable, so the climb goes up to the ancestor
        // that holds the click listener.
        while (!french.hasOnClickListeners()) {
            french = (View) french.getParent();
        }
        french.performClick();
        StartTest.idle(100);
        main.findViewById(R.id.tv_done).performClick();

        // Waits for any change in the count; the next assertion then requires exactly one new
        // load.
        StartTest.waitFor(() -> loads.size() != before);
        assertEquals("the home did not reload", before + 1, loads.size());
        assertEquals("fr", loads.get(before).get("language_code").getAsString());
        assertTrue(StartTest.textsOnceShown(main, "Pop Hits Radio").contains("Pop Hits Radio"));
    }
}
