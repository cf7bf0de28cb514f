/*
 * Exercises the ObjectBox-backed favourites, the recently played list and pinned shortcuts through
 * the UI of a launched main screen. Each test launches the app against the shared server and waits
 * for the home list. It then taps controls found by inRow, which climbs from a station's shown
 * name to the ancestor that holds the wanted control. Lists are read back by listed, which keeps
 * only the two names in TWO, in screen order. Some checks go straight to ObjectBoxMgr to see what
 * the store holds, including after the store is closed and opened again.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ShortcutManager;
import android.view.View;

import com.fm.AppTestRunner;
import com.fm.db.ObjectBoxMgr;
import com.fm.db.entity.BaseStation;
import com.fm.db.entity.RecentPlayEntity;
import com.fm.fragment.FMPlayFragment;
import com.fm.player.PlayerDelegateMgr;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import io.objectbox.BoxStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favourites, recently played and station shortcuts, kept in the ObjectBox store. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {
    /**
     * listed keeps only these names, so other texts in a list cannot upset the order checks; the
     * second name is always collected or played last.
     */
    private static final List<String> TWO = Arrays.asList("Pop Hits Radio", "Smooth Jazz Lounge");
    private static ApiServer server;
    private MainActivity main;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    @Before
    public void startTheApp() throws InterruptedException {
        main = StartTest.launchMain();
        StartTest.textsOnceShown(main, "Gone Off Air FM");
    }

    @Test
    public void collectedStationsAreListedNewestFirstAndAnUncollectedOneIsGoneAlsoAfterTheStoreReopens() throws Exception {
        for (String name : TWO) {
            inRow(main, name, R.id.iv_collection).performClick();
            // The short sleep gives the two entries distinct timestamps, so newest-first has a
            // definite order.
            Thread.sleep(5);
        }
        main.findViewById(R.id.tv_favourite).performClick();
        assertEquals(Arrays.asList("Smooth Jazz Lounge", "Pop Hits Radio"), listed(R.id.rcv_favorite, "Pop Hits Radio"));

        inRow(main, "Smooth Jazz Lounge", R.id.iv_more_vert).performClick();
        // The row's overflow button opens a popup whose delete item asks for confirmation in an
        // AlertDialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list refresh run before the list is read again.
        StartTest.idle(500);
        assertEquals(Arrays.asList("Pop Hits Radio"), listed(R.id.rcv_favorite, "Pop Hits Radio"));

        // The static boxStore field is reached by reflection so the store can be closed and
        // initialised again. This shows the removal was persisted and not only dropped from the
        // screen.
        Field store = ObjectBoxMgr.class.getDeclaredField("boxStore");
        store.setAccessible(true);
        ((BoxStore) store.get(null)).close();
        ObjectBoxMgr.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertEquals("Pop Hits Radio", ObjectBoxMgr.INSTANCE.findCollectStation().get(0).getName());
        assertEquals(1, ObjectBoxMgr.INSTANCE.findCollectStation().size());
    }

    @Test
    public void playedStationsAreListedNewestFirstAndTheListStopsGrowing() throws Exception {
        // Each station is played, and back returns to the home; waiting for its name to show again
        // confirms the list is back before the next tap.
        for (String name : TWO) {
            PlayStationTest.tap(main, name);
            Thread.sleep(5);
            main.onBackPressed();
            StartTest.textsOnceShown(main, name);
        }
        main.findViewById(R.id.ll_recent_play).performClick();
        assertEquals(Arrays.asList("Smooth Jazz Lounge", "Pop Hits Radio"), listed(R.id.rcv_recently_play, "Pop Hits Radio"));

        // Trimming is checked before each insert and drops one entry, so the store holds one more
        // than MAX_RECENT_COUNT (50) and stops there.
        long now = System.currentTimeMillis();
        // Sixty entries with distinct ids, each dated later than the one before, so the last one
        // put, Station 1059, is the newest.
        for (long id = 1000; id < 1060; id++) {
            RecentPlayEntity entity = new RecentPlayEntity();
            entity.setIdRadio(id);
            entity.setName("Station " + id);
            entity.setLastPlayDate(new Date(now + id));
            ObjectBoxMgr.INSTANCE.putRecentPlayStation(entity);
        }
        assertEquals(51, ObjectBoxMgr.INSTANCE.findRecentPlayStation().size());
        assertEquals("Station 1059", ObjectBoxMgr.INSTANCE.findRecentPlayStation().get(0).getName());
    }

    @Test
    public void aPinnedShortcutOfACollectedStationPlaysIt() throws Exception {
        inRow(main, "Smooth Jazz Lounge", R.id.iv_collection).performClick();
        // The wait lets the screen show the view with the confirm button after the station is
        // collected; tapping it leads to the pinned shortcut checked below.
        StartTest.idle(1000);
        main.findViewById(R.id.confirm).performClick();
        ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        // Pinning can complete after the tap, so the test polls until the shortcut manager reports
        // a pinned shortcut.
        StartTest.waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        assertEquals("Smooth Jazz Lounge", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());

        // Delivering the shortcut's intent as a new intent is how a launch from the shortcut
        // reaches the already running activity.
        main.onNewIntent(shortcuts.getPinnedShortcuts().get(0).getIntent());
        StartTest.waitFor(() -> PlayerDelegateMgr.INSTANCE.isPlaying());
        BaseStation playing = PlayerDelegateMgr.INSTANCE.getCurrentStationBean();
        assertEquals("Smooth Jazz Lounge", playing.getName());
        assertTrue(PlayerDelegateMgr.INSTANCE.isPlaying());
        assertTrue(String.valueOf(main.getTopFragment()), main.getTopFragment() instanceof FMPlayFragment);
    }

    /** The view with this id in the row that shows the station's name. */
    static View inRow(MainActivity main, String name, int id) {
        View view = PlayStationTest.find(main.getWindow().getDecorView(), name);
        // Precondition: the name is shown, and some ancestor of its text view holds a view with
        // this id.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The station names in the list with this id, in screen order, once {@code wanted} is shown. */
    private List<String> listed(int listId, String wanted) throws InterruptedException {
        // Waiting for wanted to appear ensures the list has been filled before its texts are
        // collected.
        StartTest.textsOnceShown(main, wanted);
        List<String> shown = new ArrayList<>();
        StartTest.collectTexts(main.findViewById(listId), shown);
        // retainAll drops every text outside TWO, such as other labels in a row, and keeps the
        // rest in their collected order.
        shown.retainAll(TWO);
        return shown;
    }
}
