/*
 * End-to-end browse tests under AppTestRunner. Most start a local ApiServer through StartTest in
 * try-with-resources, so the server is closed when the test ends, launch MainActivity, and wait
 * with StartTest.textsOnceShown until a text appears before checking the shown texts. Tests that
 * close the server first check the reload and fallback paths. The private helpers look only at
 * shown views: page limits a search to one fragment's view, findText and shownRecycler walk the
 * tree depth first, and clickText taps the match or its nearest clickable parent.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fm.AppTestRunner;
import com.fm.adapter.station.BaseStationsAdapter;
import com.fm.fragment.BrowseFg;
import com.fm.fragment.CategoriesFg;
import com.fm.fragment.NavigationStationListFg;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Browse: genres and their tabs, a country's and a language's stations, the top 100, a launch action, a topic's deep link, the reload. */
@RunWith(AppTestRunner.class)
public class BrowseTest {

    @Test
    public void aGenreOpensItsTabsWhoseStationsPageOnScroll() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            MainActivity main = StartTest.launchMain();
            main.findViewById(R.id.tv_genre_new).performClick();
            assertTrue(StartTest.textsOnceShown(main, "Pop").contains("Music"));

            clickText(main, "Pop");
            List<String> texts = StartTest.textsOnceShown(main, "Dance Pop Nonstop");
            assertTrue(texts.toString(), texts.contains("Dance Pop") && texts.contains("Indie Pop"));

            // The first tab's first page holds ten of its eleven stations; the eleventh comes on scroll.
            RecyclerView list = shownRecycler(main.getWindow().getDecorView(), R.id.rcv_station);
            // Keeps the adapter's own list, so later checks see rows added by paging.
            List<?> stations = ((BaseStationsAdapter<?>) list.getAdapter()).getList();
            assertEquals(10, stations.size());
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            // Waits until the list size moves off ten; the next line checks it grew by exactly
            // one.
            StartTest.waitFor(() -> stations.size() != 10);
            assertEquals(11, stations.size());
            // Jumps to the new last row so it is laid out and its text can be found among the
            // shown views.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(StartTest.textsOnceShown(main, "Last Dance Berlin").contains("Last Dance Berlin"));
        }
    }

    /** From the home's Categories button, the tab of this name, then its entry of this name. */
    private static MainActivity openCategoriesEntry(String tabName, String entry) throws InterruptedException {
        MainActivity main = StartTest.launchMain();
        // Waits for a home station, so the home has loaded before the Categories button is tapped.
        StartTest.textsOnceShown(main, "Pop Hits Radio");
        main.findViewById(R.id.tv_categories).performClick();
        StartTest.idle(500);
        // Searching only the CategoriesFg view keeps the same text elsewhere on the screen from
        // matching.
        View tab = findText(page(main, CategoriesFg.class), tabName);
        assertNotNull(tab);
        tab.performClick();
        StartTest.textsOnceShown(main, entry);
        clickText(main, entry);
        return main;
    }

    @Test
    public void theCategoriesCountryTabListsACountrysStations() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            MainActivity main = openCategoriesEntry("Country", "Germany");

            List<String> texts = StartTest.textsOnceShown(main, "Berlin Pop FM");
            assertTrue(texts.toString(), texts.contains("Berlin Pop FM"));
            assertFalse(texts.toString(), texts.contains("Paris Pop"));
        }
    }

    @Test
    public void aCountrysListKeepsItsStationsWhenItsNextPageFails() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            MainActivity main = openCategoriesEntry("Country", "Germany");
            StartTest.textsOnceShown(main, "Berlin Pop FM");
            RecyclerView list = shownRecycler(main.getWindow().getDecorView(), R.id.rcv_station);
            List<?> stations = ((BaseStationsAdapter<?>) list.getAdapter()).getList();
            // The first page holds ten stations; the server is then closed, so the request for the
            // next page fails.
            assertEquals(10, stations.size());

            server.close();
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            // Here the condition is expected never to hold, so waitFor's result is ignored and the
            // list must still have its ten stations.
            StartTest.waitFor(() -> stations.size() != 10);
            assertEquals(10, stations.size());
        }
    }

    @Test
    public void aLanguageListsItsStations() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            MainActivity main = openCategoriesEntry("Language", "French");

            List<String> texts = StartTest.textsOnceShown(main, "Paris Pop");
            assertTrue(texts.toString(), texts.contains("Paris Pop"));
            assertFalse(texts.toString(), texts.contains("Berlin Pop FM"));
        }
    }

    @Test
    public void theTop100IntentListsTheMostListenedStationsOfTheLanguage() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            // Only the action matters here; launchMainWith puts it on the intent the splash
            // started.
            MainActivity main = launchMainWith(new Intent(MainActivity.Companion.getACT_TOP100()));

            List<String> texts = StartTest.textsOnceShown(main, "Top 40 Live");
            assertTrue(texts.toString(), texts.contains("Top 40 Live"));
            assertFalse(texts.toString(), texts.contains("Berlin Pop FM"));
        }
    }

    @Test
    public void theSplashHandsOnALaunchActionThatComesWithOtherExtras() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            Intent launch = new Intent(MainActivity.ACT_GOTO_MUSIC_GENRE).putExtra("from", "widget");
            // The splash gets the launch intent with an extra besides its action, and the next
            // activity it starts must keep that action.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.ACT_GOTO_MUSIC_GENRE, next.getAction());

            // Builds the main screen from exactly the intent the splash started, so that action
            // alone must open the genres.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            List<String> texts = StartTest.textsOnceShown(main, "Rock");
            assertTrue(texts.toString(), texts.contains("Rock") && texts.contains("Jazz"));
        }
    }

    @Test
    public void aDeepLinkWithATopicIdOpensThatTopic() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            // A bare intent carries only the extra, so the topic id alone must lead to the topic.
            MainActivity main = launchMainWith(new Intent().putExtra("topic_id", "96"));

            List<String> texts = StartTest.textsOnceShown(main, "Comedy Radio");
            assertTrue(texts.toString(), texts.contains("Comedy Radio") && texts.contains("Talk"));
        }
    }

    @Test
    public void aDeepLinkWithAPlaylistOpensItsStations() throws InterruptedException {
        try (ApiServer server = StartTest.startServer()) {
            MainActivity main = launchMainWith(new Intent().putExtra("playlist_id", "502").putExtra("fm_category_title", "Chill Evening"));

            List<String> texts = StartTest.textsOnceShown(main, "Acoustic Pop Cafe");
            assertTrue(texts.toString(), texts.contains("Acoustic Pop Cafe") && texts.contains("Chill Evening"));
            assertFalse(texts.toString(), texts.contains("Top 40 Live"));
        }
    }

    @Test
    public void theGenresOfferAReloadWhileTheServerIsDownAndListAfterIt() throws InterruptedException {
        // Starting a server and closing it at once leaves the app's requests with nothing to
        // answer them.
        StartTest.startServer().close();
        MainActivity main = StartTest.launchMain();
        main.findViewById(R.id.tv_genre_new).performClick();
        StartTest.idle(500);
        // Looks for the retry inside the BrowseFg's view, so another page's reload layer does not
        // count.
        View retry = page(main, BrowseFg.class).findViewById(R.id.tv_reload_action);
        assertTrue(StartTest.waitFor(retry::isShown));

        try (ApiServer server = StartTest.startServer()) {
            // The tap comes after a new server is up, so the reload succeeds and the retry must
            // hide.
            retry.performClick();
            assertTrue(StartTest.textsOnceShown(main, "Music").contains("Music"));
            assertFalse(retry.isShown());
        }
    }

    @Test
    public void theCountriesComeFromTheBundledListWhileTheServerIsDownAndTheirStationsOfferAReload() throws InterruptedException {
        StartTest.startServer().close();
        MainActivity main = StartTest.launchMain();
        main.findViewById(R.id.tv_country_new).performClick();
        // Germany must appear even with the server down, from the list bundled with the app.
        StartTest.textsOnceShown(main, "Germany");
        clickText(main, "Germany");
        // The country's station page then fails to load and must show its retry.
        View retry = page(main, NavigationStationListFg.class).findViewById(R.id.tv_reload_action);
        assertTrue(StartTest.waitFor(retry::isShown));
    }

    /** Starts the main screen with the splash's intent to it, carrying intent's action and extras. */
    private static MainActivity launchMainWith(Intent intent) {
        // Built without an intent of its own; the 200 ms idle lets the splash get to starting its
        // next activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartTest.idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        // Copies the wanted action and extras onto the splash's intent, keeping whatever else the
        // splash put there; an intent without extras adds none.
        next.setAction(intent.getAction());
        if (intent.getExtras() != null) {
            next.putExtras(intent.getExtras());
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The view of the page of this type that the activity holds. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first matching fragment; if none is open, the test fails with an
        // AssertionError.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " open");
    }

    /** Taps the shown view with this text, or its nearest clickable parent. */
    private static void clickText(MainActivity main, String text) {
        View view = findText(main.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on the screen", view);
        // Text often sits in a TextView that is not clickable itself; climbing to the nearest
        // clickable ancestor taps the row, and if none is clickable the topmost view reached is
        // tapped.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        // A hidden view and its whole subtree are skipped, so text in hidden pages never matches.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text matches too;
        // the first match in child order wins.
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

    private static RecyclerView shownRecycler(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        // Both id and type must match, and hidden subtrees are skipped, so where several lists
        // share rcv_station only a shown one is returned.
        if (view.getId() == id && view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownRecycler(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
