/*
 * Checks that the home falls back to a Retry action when no server answers, and lists the stations
 * after a retry. A server is started and closed at once so that nothing answers the first load. A
 * second server is started before Retry is tapped, and it is closed even if the check fails.
 */
package com.fm.act;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fm.AppTestRunner;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The home's reload: the server down at the start, then up again. */
@RunWith(AppTestRunner.class)
public class HomeReloadTest {
    @Test
    public void theHomeOffersAReloadWhileTheServerIsDownAndListsTheStationsAfterIt() throws InterruptedException {
        StartTest.startServer().close();
        MainActivity main = StartTest.launchMain();
        View retry = main.findViewById(R.id.tv_reload_action);
        StartTest.textsOnceShown(main, "Retry");
        assertTrue(retry.isShown());

        ApiServer server = StartTest.startServer();
        try {
            retry.performClick();
            assertTrue(StartTest.textsOnceShown(main, "Pop Hits Radio").contains("Pop Hits Radio"));
        } finally {
            server.close();
        }
    }
}
