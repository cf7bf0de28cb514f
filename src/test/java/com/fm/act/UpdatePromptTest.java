/*
 * Shows the update popup directly, without any server check, by building UpdatePopHelper for
 * version 12 on the main screen's root view. The test reads the version text from the newest popup
 * window. It then clicks update and checks that a market ACTION_VIEW intent for the app's package
 * was started and that the popup has been dismissed.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.control.UpdatePopHelper;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The update prompt: it names the new version and its update button opens the app's store page. */
@RunWith(AppTestRunner.class)
public class UpdatePromptTest {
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
    public void theUpdateButtonOpensTheAppsStorePage() {
        MainActivity main = StartTest.launchMain();
        // The number 12 is the version that the popup shows as "V12".
        new UpdatePopHelper(main, main.findViewById(R.id.fl_root), 12).showPop();
        StartTest.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the update prompt is not shown", popup != null && popup.isShowing());
        assertEquals("Version V12 is out", ((TextView) popup.getContentView().findViewById(R.id.tv_version)).getText().toString());

        popup.getContentView().findViewById(R.id.tv_update).performClick();
        // The store intent is read from the application's shadow, because the popup starts it
        // through the application.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the store page was not opened", store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // Clicking update also dismisses the popup.
        assertFalse(popup.isShowing());
    }
}
