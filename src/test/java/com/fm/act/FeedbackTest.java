/*
 * Checks the drawer's feedback path through to a mail intent. The test registers one activity for
 * ACTION_SENDTO with a mailto: URI in the shadow package manager, then launches the main screen.
 * It opens the feedback popup from the drawer entry and taps its e-mail option. The next started
 * activity must be an ACTION_SEND aimed at that activity's package, carrying the app's address and
 * the feedback title as subject.
 */
package com.fm.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.PopupWindow;

import com.fm.AppTestRunner;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Feedback from the drawer: the e-mail option sends a mail to the configured address through the one mail app. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {
    /**
     * Shared by the single test: started before it and closed after it.
     */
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
    public void theEmailOptionSendsAMailToTheConfiguredAddress() throws InterruptedException {
        // The package name filled in here is the one the started mail intent must target.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        mailApp.activityInfo.applicationInfo = new ApplicationInfo();
        mailApp.activityInfo.applicationInfo.packageName = "mail.example";
        // Registered before the launch, so exactly one mail app resolves when the option is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        MainActivity main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Pop Hits Radio");

        main.findViewById(R.id.ll_feedback).performClick();
        // The idle lets the popup show before it is fetched.
        StartTest.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the feedback popup is not shown", popup != null && popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_second).performClick();

        // getNextStartedActivity gives the intent the app started, or null if it started none.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no mail was started", mail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mail.example", mail.getPackage());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(main.getString(R.string.title_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
