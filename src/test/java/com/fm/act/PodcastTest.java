/*
 * Drives the podcast screens through Robolectric against a local ApiServer that is started once
 * for the class and closed after its last test. Package-private static helpers find a shown view
 * by its exact text, tap its nearest clickable ancestor, and poll until a text or a seek-bar time
 * appears. openChannel chains these to reach a channel's episode list, and the playback test
 * builds on it. Other tests cover an unknown channel id and a RequestDelegate whose page request
 * is overtaken by a reload, which runs without any screen.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.manager.OnHeadRequestListener;
import com.fm.manager.OnMoreRequestListener;
import com.fm.manager.RequestDelegate;
import com.fm.view.TextDrawable;
import com.fm.view.TextThumbSeekBar;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Podcasts: a channel from the home's Podcast tab, its episodes, an episode played. */
@RunWith(AppTestRunner.class)
public class PodcastTest {
    /**
     * Shared by every test in the class, so the server state is not reset between them.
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

    /** The main screen on the home's Podcast tab, with the channel opened by a tap on its row. */
    static MainActivity openChannel(String channel, String firstEpisode) throws InterruptedException {
        // Each call launches a new main activity, so a test that calls openChannel starts from the
        // home.
        MainActivity main = StartTest.launchMain();
        // The wait matters because viewWithText skips views that are not shown; searching too
        // early returns null, and clickOn then throws on it.
        StartTest.textsOnceShown(main, "Podcast");
        clickOn(viewWithText(main.getWindow().getDecorView(), "Podcast"));
        // The collected texts go into the assertion message, so a failure lists what was on screen
        // instead of just reporting false.
        List<String> texts = StartTest.textsOnceShown(main, channel);
        assertTrue(texts.toString(), texts.contains(channel));
        clickOn(viewWithText(main.getWindow().getDecorView(), channel));
        // The first episode's title is what shows that the channel's episode list has loaded.
        assertTrue(StartTest.textsOnceShown(main, firstEpisode).contains(firstEpisode));
        return main;
    }

    /** A tap on the text's nearest view that takes taps. */
    static void clickOn(View view) {
        // The search climbs from the matched TextView to the first ancestor with a click listener,
        // since row texts usually pass taps to their row. If no view up to the top has one, the
        // cast or the next call throws and the test fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * A depth-first, pre-order search that returns the first shown TextView whose text equals text
     * exactly, or null. A hidden view's whole subtree is skipped. contentEquals compares
     * characters only, so styled text still matches.
     */
    static View viewWithText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aChannelFromThePodcastTabListsItsEpisodesAndTheirNextPage() throws InterruptedException {
        // The title passed to openChannel must be in the channel's first page, because openChannel
        // waits for it.
        MainActivity main = openChannel("Tech Talk Weekly", "Robots at home");
        RecyclerView episodes = main.findViewById(R.id.rv_episode);
        // The item count is read only after this text appears, so the first page is known to be
        // bound.
        assertTrue(StartTest.textsOnceShown(main, "Ada Miles").contains("Ada Miles"));
        // 20 episodes in the first page, the last two in the next one.
        assertEquals(20, episodes.getAdapter().getItemCount());
        // Scrolling to the last loaded row is what asks for the next page; waitFor then polls
        // until 20 + 2 = 22 items are in the adapter.
        episodes.smoothScrollToPosition(episodes.getAdapter().getItemCount() - 1);
        StartTest.waitFor(() -> episodes.getAdapter().getItemCount() >= 22);
        // Position 21 is the 22nd and last item, so its row must be laid out before its title can
        // be found.
        episodes.scrollToPosition(21);
        assertTrue(StartTest.textsOnceShown(main, "Weekly roundup 4").contains("Weekly roundup 4"));
    }

    /** The time on the thumb of the play screen's seek bar, once it matches {@code wanted}. */
    static String thumbTimeOnceShown(TextThumbSeekBar seekBar, String wanted) throws InterruptedException {
        // The thumb is a LayerDrawable whose layer at index 1 is the TextDrawable that draws the
        // time.
        TextDrawable thumb = (TextDrawable) ((LayerDrawable) seekBar.getThumb()).getDrawable(1);
        // wanted is a regular expression. The loop runs at most 100 rounds of a 20 ms sleep plus
        // 200 ms of main-looper time, and then returns the last text even if it never matched, so
        // the caller's assertion shows the actual time.
        for (int i = 0; i < 100 && !thumb.getText().matches(wanted); i++) {
            Thread.sleep(20);
            StartTest.idle(200);
        }
        return thumb.getText();
    }

    /** A tap on the seek bar at the fraction of its track. */
    static void tapAt(TextThumbSeekBar seekBar, float fraction) {
        // The tap lands inside the track, between the paddings. Example: width 1000 with padding
        // 20 on each side and fraction 0.5 gives 20 + 0.5 × 960 = 500.
        float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // Down and up fall at the same x at half the bar's height, 50 ms apart, so the bar sees a
        // tap at that point rather than a drag.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
    }

    @Test
    public void anEpisodePlaysWithItsProgressMovingTakesASeekAndEndsAsTheCodeSays() throws InterruptedException {
        MainActivity main = openChannel("Tech Talk Weekly", "Robots at home");
        clickOn(viewWithText(main.getWindow().getDecorView(), "Robots at home"));
        TextThumbSeekBar seekBar = main.findViewById(R.id.seek_bar_player);
        assertTrue(StartTest.textsOnceShown(main, "Household robots.").toString(), seekBar.isShown());
        // A time of two seconds shows that playback started and moved on.
        assertEquals("00:02 / 45:00", thumbTimeOnceShown(seekBar, "00:02 / 45:00"));

        // A tap in the middle of the seek bar goes to 22:30 of the 45 minutes.
        tapAt(seekBar, 0.5f);
        // Half of 45:00 is 2700 s / 2 = 1350 s, which is 22:30.
        assertEquals("22:30 / 45:00", thumbTimeOnceShown(seekBar, "22:30 / 45:00"));

        ImageView play = main.findViewById(R.id.iv_play);
        // While the episode plays, the control shows the pause icon; Robolectric's shadow records
        // which resource built the drawable.
        assertEquals(R.mipmap.ic_pause_episode, shadowOf(play.getDrawable()).getCreatedFromResId());

        // At its end the episode stops, the play control comes back, and a tap on it plays the
        // episode from its start.
        tapAt(seekBar, 1f);
        // The loop polls until the icon turns back after the tap at the end, with the same limits
        // as thumbTimeOnceShown.
        for (int i = 0; i < 100 && shadowOf(play.getDrawable()).getCreatedFromResId() != R.mipmap.ic_playing_episode; i++) {
            Thread.sleep(20);
            StartTest.idle(200);
        }
        assertEquals(R.mipmap.ic_playing_episode, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("45:00 / 45:00", thumbTimeOnceShown(seekBar, "45:00 / 45:00"));
        play.performClick();
        // The pattern accepts any time in the first ten seconds, since playback may already have
        // moved on a few seconds after the restart.
        String restarted = thumbTimeOnceShown(seekBar, "00:0\\d / 45:00");
        assertTrue(restarted, restarted.matches("00:0\\d / 45:00"));
    }

    @Test
    public void aChannelThatTheServerDoesNotKnowOffersItsRetry() throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        // The wait for the home's station list comes first, so that the new intent reaches a fully
        // started screen.
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        // The intent opens the podcast screen for channel id 999, which the server does not serve.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("podcast_id", "999"));

        List<String> texts = StartTest.textsOnceShown(main, "Retry");
        assertTrue(texts.toString(), texts.contains("Retry") && texts.contains("Channel info"));
        // With the error showing, the episode list is not visible.
        assertFalse(((View) main.findViewById(R.id.rv_episode)).isShown());
    }

    @Test
    public void aNextPageCancelledByAReloadCanBeAskedForAgain() throws InterruptedException {
        // A thread-safe list, so results added by the listeners can be read safely while waitFor
        // polls it, whichever thread adds them.
        List<String> delivered = new CopyOnWriteArrayList<>();
        RequestDelegate<String> delegate = new RequestDelegate<>();
        delegate.setHeadRequestListener(new OnHeadRequestListener<String>() {
            public String onDoHeadRequest() { return "head"; }
            // Both listeners return the result of add, which is true for a list, and record each
            // result in the order it was delivered.
            public boolean onHeadRequestResult(String t) { return delivered.add(t); }
        });
        delegate.setMoreRequestListener(new OnMoreRequestListener<String>() {
            public String onDoMoreRequest() { return "more"; }
            public boolean onMoreRequestResult(String t) { return delivered.add(t); }
        });
        // The channel's order changes while its next page loads.
        delegate.tryMoreRequest();
        // The reload starts while the next-page request is still pending.
        delegate.tryHeadRequest();
        // Only the reload's result arrives; the cancelled page's result is dropped.
        assertTrue(StartTest.waitFor(() -> delivered.equals(List.of("head"))));
        // A fresh next-page request after the reload must still be sent, and its result delivered
        // after the reload's.
        delegate.tryMoreRequest();
        assertTrue("no next page asked for", StartTest.waitFor(() -> delivered.equals(List.of("head", "more"))));
    }
}
