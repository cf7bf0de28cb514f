package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.control.RandomTopicDataHelper;
import com.fm.db.entity.BaseStation;
import com.fm.fragment.playV2.RandomFMPagerFg;
import com.fm.notification.NotificationBar;
import com.fm.player.PlayerDelegateMgr;
import com.fm.util.SettingPref;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** Random FM: opened from the home, it plays stations of the chosen topics one after another. */
@RunWith(AppTestRunner.class)
public class RandomTest {
    /**
     * The server is shared by every case of the class; it starts once before the first case and
     * closes after the last.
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

    /** Opens random FM from the home with the topic filter kept in the settings. */
    static MainActivity openRandom(String topics) throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        // The filter is saved after the launch and before the tap, so the random pager that the
        // tap opens sees it.
        SettingPref.INSTANCE.setRandomTopicSelected(topics);
        // The home must list its stations before the random button is tapped.
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        main.findViewById(R.id.tv_random).performClick();
        return main;
    }

    /** The station that the player holds once it is another than {@code previous} and the pager's page shows it. */
    static String playingOnceChanged(MainActivity main, String previous) throws InterruptedException {
        // 100 tries of 50 ms real sleep plus 100 ms of main looper time each: about 5 s real and
        // 10 s of looper time.
        for (int i = 0; i < 100; i++) {
            BaseStation station = PlayerDelegateMgr.INSTANCE.getCurrentStationBean();
            // The player and the shown page must agree, so a station caught in the middle of a
            // switch is not taken.
            if (station != null && !station.getName().equals(previous) && station.getName().equals(shownOnPage(main))) {
                return station.getName();
            }
            Thread.sleep(50);
            StartTest.idle(100);
        }
        // On timeout this returns previous, so the caller's own assertion is what fails: a null
        // first station, or a next equal to the first.
        return previous;
    }

    /** The station name on the pager's current page, or null. */
    static String shownOnPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return null;
        // The page is expected to be a Fragment the adapter already holds for the current
        // position.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        View name = page.getView() == null ? null : page.getView().findViewById(R.id.tv_name_playing);
        // A name view that is missing or hidden counts as nothing shown, so a page that is still
        // loading never matches.
        return name == null || !name.isShown() ? null : ((TextView) name).getText().toString();
    }

    @Test
    public void randomPlaysStationsOfTheChosenTopicsAndNextGivesAnother() throws InterruptedException {
        // Talk (96) has Comedy Radio, News (110) World News Now.
        MainActivity main = openRandom("96,110");
        List<String> ofTopics = Arrays.asList("Comedy Radio", "World News Now");
        String first = playingOnceChanged(main, null);
        // The first station must belong to one of the two chosen topics. It may be either one.
        assertTrue(first, ofTopics.contains(first));

        main.findViewById(R.id.iv_next_one).performClick();
        String next = playingOnceChanged(main, first);
        // This is also where a timeout shows, because a timeout returns first unchanged.
        assertNotEquals(first, next);
        assertTrue(next, ofTopics.contains(next));
    }

    @Test
    public void theNotificationOfARandomStationLeavesTheRandomPagerOnTop() throws Exception {
        MainActivity main = openRandom("96,110");
        String first = playingOnceChanged(main, null);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // This reads the intent wrapped in the posted notification's PendingIntent, without
        // sending it.
        Intent intent = shadowOf(shadowOf(manager).getNotification(NotificationBar.ID_NOTIFICATION_BAR).contentIntent).getSavedIntent();
        assertEquals(MainActivity.TYPE_RANDOM_FM, intent.getStringExtra("type"));

        // This is called directly, as when the notification is tapped while the activity is alive.
        main.onNewIntent(intent);
        // Two seconds for a station request that the intent might start.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            StartTest.idle(100);
        }
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof RandomFMPagerFg);
        // The tap must keep the same station playing, not restart random FM on another one.
        assertEquals(first, PlayerDelegateMgr.INSTANCE.getCurrentStationBean().getName());
    }

    @Test
    public void withNoTopicChosenRandomPlaysFromAllTopics() throws InterruptedException {
        // An empty filter means no topic is chosen.
        MainActivity main = openRandom("");
        // A timeout returns the null passed in, so this fails when nothing plays.
        assertNotEquals(null, playingOnceChanged(main, null));
        // The pages hold the stations of every topic: all 18 of the server's.
        ViewPager pager = main.findViewById(R.id.vp);
        assertTrue(String.valueOf(pager.getAdapter().getCount()), pager.getAdapter().getCount() >= 18);
    }

    @Test
    public void aRandomRequestCancelledWhilePendingBlocksNoLaterOne() throws InterruptedException {
        StartTest.launchMain();
        RandomTopicDataHelper left = new RandomTopicDataHelper();
        // The first helper's request is sent and the helper is disposed while that request is
        // still pending.
        left.requestRandomData(false);
        left.dispose(); // random FM is left before its stations arrive
        new RandomTopicDataHelper().requestRandomData(true);
        try {
            // Only the later request is recognised, by an offset of 1 in its body.
            assertTrue("the later request was never sent", StartTest.waitFor(() -> server.received
                    .getOrDefault("fm/random", List.of()).stream().anyMatch(body -> body.get("offset").getAsInt() == 1)));
        } finally {
            // Its answer is let through, so that no later case finds a request pending.
            StartTest.waitFor(() -> ReflectionHelpers.<Integer>getStaticField(RandomTopicDataHelper.class, "STATE") == 2);
        }
    }
}
