/*
 * Drives the home's search page against a local ApiServer. A new server and activity are set up
 * before each test and the server is closed after it. The helpers type into the page's SearchView
 * and press its keyboard action, find result tabs by title, and collect the texts of the visible
 * result tab while polling. The tests cover results in three tabs, the empty result, blank and
 * cleared keywords, and the search history with its limit of five, its ordering and the deleting
 * of entries.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.fragment.SearchFg;
import com.fm.util.SettingPref;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Search of stations, podcasts and episodes from the home, with the search history. */
@RunWith(AppTestRunner.class)
public class SearchTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void startTheApp() throws InterruptedException {
        server = StartTest.startServer();
        main = StartTest.launchMain();
        // The wait for the home's station list ensures the search buttons are laid out before a
        // test taps them.
        StartTest.textsOnceShown(main, "Pop Hits Radio");
    }

    @After
    public void stopTheServer() {
        server.close();
    }

    @Test
    public void aKeywordFindsStationsPodcastsAndEpisodes() throws InterruptedException {
        // Search opens from either iv_search or tv_search; this test uses the first, and the
        // others use the second.
        main.findViewById(R.id.iv_search).performClick();
        type("talk");

        // The first tab, stations, is selected after a search, so its texts come first.
        List<String> stations = tabTextsOnceShown("Football Talk");
        assertTrue(stations.toString(), stations.containsAll(Arrays.asList("Football Talk", "Comedy Radio")));
        assertFalse(stations.toString(), stations.contains("Pop Hits Radio"));

        tab("Channels").performClick();
        assertTrue(tabTextsOnceShown("Tech Talk Weekly").contains("Tech Talk Weekly"));

        tab("Episodes").performClick();
        assertTrue(tabTextsOnceShown("Talk radio pranks").contains("Talk radio pranks"));
    }

    @Test
    public void aKeywordMatchingNothingShowsTheEmptyWidget() throws InterruptedException {
        main.findViewById(R.id.tv_search).performClick();
        type("zzz");

        assertTrue(tabTextsOnceShown("Nothing found").contains("Nothing found"));
        tab("Episodes").performClick();
        assertTrue(tabTextsOnceShown("Nothing found").contains("Nothing found"));
    }

    /** A blank box submits nothing; a box emptied after a search leaves the next tab unsearched. */
    @Test
    public void anEmptyKeywordSearchesNothing() throws InterruptedException {
        main.findViewById(R.id.tv_search).performClick();
        type("   ");
        StartTest.idle(500);
        // With no search submitted, the page has no result pager, and no history entry is stored.
        assertNull(page().getView().findViewById(R.id.vp_search_result));
        assertNull(SettingPref.INSTANCE.getHistoryOfSearch());

        type("talk");
        tabTextsOnceShown("Football Talk");
        // The box is emptied after a successful search, and then a tab that has not been searched
        // yet is selected.
        box().setText("");
        tab("Episodes").performClick();
        // The wanted title never appears here, so this waits the full hundred rounds and then
        // checks that the tab shows neither results nor the empty widget.
        List<String> texts = tabTextsOnceShown("Talk radio pranks");
        assertFalse(texts.toString(), texts.contains("Talk radio pranks"));
        assertFalse(texts.toString(), texts.contains("Nothing found"));
    }

    @Test
    public void theHistoryKeepsTheLatestSearchesInOrderAndIsCleared() throws InterruptedException {
        // Six keywords are searched and each search page is closed; the history keeps the five
        // newest, newest first, so the first keyword drops out.
        for (String key : Arrays.asList("pop", "rock", "jazz", "news", "talk", "tech")) {
            main.findViewById(R.id.tv_search).performClick();
            type(key);
            page().getView().findViewById(R.id.tv_cancel).performClick();
            StartTest.idle(300);
        }
        main.findViewById(R.id.tv_search).performClick();
        assertEquals(Arrays.asList("tech", "talk", "news", "jazz", "rock"), history());

        // A tapped entry fills the box, searches and goes to the top.
        ViewGroup rows = page().getView().findViewById(R.id.rv_search_history);
        // Row index 2 is news, the third entry. Tapping it searches again and moves news to the
        // top, leaving the others in their order.
        rows.getChildAt(2).performClick();
        assertTrue(tabTextsOnceShown("World News Now").contains("World News Now"));
        assertEquals(Arrays.asList("news", "tech", "talk", "jazz", "rock"), SettingPref.INSTANCE.getHistoryOfSearch());

        page().getView().findViewById(R.id.tv_cancel).performClick();
        StartTest.idle(300);
        main.findViewById(R.id.tv_search).performClick();
        StartTest.idle(200);
        rows = page().getView().findViewById(R.id.rv_search_history);
        // Deleting the first row five times empties the five-entry list, both on screen and in the
        // settings.
        for (int i = 0; i < 5; i++) {
            rows.getChildAt(0).findViewById(R.id.iv_close).performClick();
            StartTest.idle(100);
        }
        assertEquals(new ArrayList<String>(), history());
        assertEquals(new ArrayList<String>(), SettingPref.INSTANCE.getHistoryOfSearch());
    }

    private SearchFg page() {
        SearchFg page = main.findFragment(SearchFg.class);
        // The assertion turns a missing search page into a clear failure instead of a
        // NullPointerException in the caller.
        assertNotNull("no search page", page);
        return page;
    }

    private TextView box() {
        // The search_src_text view is the text field inside the appcompat SearchView.
        return page().getView().findViewById(android.support.v7.appcompat.R.id.search_src_text);
    }

    /** Types the key into the search box and presses the keyboard's search. */
    private void type(String key) {
        StartTest.idle(100);
        TextView box = box();
        box.setText(key);
        // The editor action runs the SearchView's submit path, just like pressing search on the
        // keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartTest.idle(100);
    }

    private List<String> history() {
        StartTest.idle(200);
        List<String> keys = new ArrayList<>();
        StartTest.collectTexts(page().getView().findViewById(R.id.rv_search_history), keys);
        return keys;
    }

    private View tab(String title) {
        // The TabLayout's first child is the strip that holds one view per tab; a tab is matched
        // when it is a TextView with exactly the given title, otherwise the test fails.
        ViewGroup strip = (ViewGroup) ((ViewGroup) page().getView().findViewById(R.id.tabs_search_result)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            if (tab instanceof TextView && title.contentEquals(((TextView) tab).getText())) return tab;
        }
        throw new AssertionError("no tab " + title);
    }

    /** The texts of the selected result tab, waiting up to ten seconds for one of them to be {@code wanted}. */
    private List<String> tabTextsOnceShown(String wanted) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Each round sleeps 50 ms, runs 100 ms of main-looper time and collects the texts again,
        // for at most 100 rounds. Only child fragments whose user-visible hint is set are read, so
        // pages the pager keeps off screen are left out.
        for (int i = 0; i < 100 && !texts.contains(wanted); i++) {
            Thread.sleep(50);
            StartTest.idle(100);
            texts.clear();
            for (Fragment tab : page().getChildFragmentManager().getFragments()) {
                if (tab.getUserVisibleHint() && tab.getView() != null) StartTest.collectTexts(tab.getView(), texts);
            }
        }
        return texts;
    }
}
