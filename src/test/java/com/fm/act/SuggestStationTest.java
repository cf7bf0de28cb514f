/*
 * Tests the suggest-a-station form opened from the drawer. The first submit has only a URL, so the
 * name field must show an error and nothing may reach the server. After a name is filled in, the
 * test polls until the upload has arrived and the success fragment is on screen. It then checks
 * the posted name, URL and country id.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.fragment.SuggestStationSuccessfulFg;
import com.google.gson.JsonObject;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Suggest a station from the drawer: a filled form reaches fm/upload_radio, an empty name is refused. */
@RunWith(AppTestRunner.class)
public class SuggestStationTest {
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
    public void anEmptyNameIsRefusedAndAFilledFormReachesTheServer() throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        main.findViewById(R.id.ll_suggest_station).performClick();
        // Gives the main looper 500 ms to open the form after the drawer click.
        StartTest.idle(500);
        View form = main.findViewById(R.id.input_name);
        assertNotNull("the suggest form is not shown", form);
        // Both inputs use the same inner tv_value view, so each is looked up inside its own
        // container.
        TextView name = form.findViewById(R.id.tv_value);
        TextView url = main.findViewById(R.id.input_url).findViewById(R.id.tv_value);

        url.setText("http://radio.example/stream");
        main.findViewById(R.id.tv_submit).performClick();
        StartTest.idle(500);
        assertNotNull("the empty name is not marked", name.getError());
        // A null entry means the server received no upload request at all, not just an empty one.
        assertNull(server.received.get("fm/upload_radio"));

        name.setText("Harbour FM");
        main.findViewById(R.id.tv_submit).performClick();
        List<JsonObject> posts = null;
        // The loop continues until both hold: the post has arrived and the success fragment has
        // been added. After 100 rounds the assertions below report which of the two is missing.
        for (int i = 0; i < 100 && (posts == null || main.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof SuggestStationSuccessfulFg)); i++) {
            Thread.sleep(50);
            StartTest.idle(100);
            posts = server.received.get("fm/upload_radio");
        }
        assertNotNull("the suggestion did not reach the server", posts);
        assertEquals("Harbour FM", posts.get(0).get("name").getAsString());
        assertEquals("http://radio.example/stream", posts.get(0).get("url").getAsString());
        // country_id is not typed into the form, so this checks a value the app adds to the post
        // itself.
        assertEquals(751, posts.get(0).get("country_id").getAsInt());
        assertTrue("the success page is not shown", main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SuggestStationSuccessfulFg));
    }
}
