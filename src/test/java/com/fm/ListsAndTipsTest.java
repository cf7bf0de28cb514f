/*
 * Drives adapters, a tip popup and a DeviceUtil helper against a bare FragmentActivity under a
 * plain Application, so no app startup runs. Adapter tests call the adapter's callbacks by hand,
 * creating, binding, attaching and detaching holders without any RecyclerView, and read what was
 * logged through ShadowLog.
 */
package com.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.fm.adapter.EpisodeSimpleStationRcvAdapter;
import com.fm.adapter.FMRecommendAdapter;
import com.fm.adapter.RandomTopicSelectAdapter;
import com.fm.adapter.SimpleStationRcvAdapter;
import com.fm.adapter.podcast.NormalEpisodeAdapter;
import com.fm.adapter.station.BaseStationsAdapter;
import com.fm.bean.RandomTopicItemBean;
import com.fm.bean.StationBean;
import com.fm.bean.podcast.BasePodcastEpisodeBean;
import com.fm.db.entity.BaseStation;
import com.fm.fragment.SuperFg;
import com.fm.player.PlaySource;
import com.fm.util.DeviceUtil;
import com.fm.widget.PopUpTipsWidget;
import com.live.radio.pop.music.fm.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** Lists, widgets and utils driven without starting the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListsAndTipsTest {

    private FragmentActivity activity;
    private SuperFg fragment;
    private FrameLayout parent;

    /**
     * Each test gets a set-up activity, a SuperFg added with no container, and a FrameLayout to
     * act as the parent of created holders.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new SuperFg();
        // commitNow adds the fragment at once, so it is attached before the test body runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "fg").commitNow();
        parent = new FrameLayout(activity);
    }

    @Test
    public void aListOf15ShowsEveryStationAndEpisodeBetweenTwoAds() {
        SimpleStationRcvAdapter<BaseStation> stations = new SimpleStationRcvAdapter<>(activity, 0, PlaySource.OTHER);
        EpisodeSimpleStationRcvAdapter<BasePodcastEpisodeBean> episodes =
                new EpisodeSimpleStationRcvAdapter<>(activity, 0, PlaySource.OTHER);
        for (int i = 0; i < 15; i++) {
            stations.getStationList().add(new BaseStation());
            episodes.getStationList().add(new BasePodcastEpisodeBean());
        }
        // Fifteen items give 17 rows in each adapter, two more than the list holds; positions 15
        // and 16 must have view types 2 and 1.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(stations, episodes)) {
            assertEquals(17, adapter.getItemCount());
            assertEquals(2, adapter.getItemViewType(15));
            assertEquals(1, adapter.getItemViewType(16));
        }
    }

    @Test
    public void clearingTheHomeListTellsTheListItChanged() {
        FMRecommendAdapter home = new FMRecommendAdapter();
        home.initAdapter(LayoutInflater.from(activity), fragment);
        home.setRecommendData(new ArrayList<>(Arrays.asList(new StationBean(), new StationBean())));
        int[] changes = {0};
        // Registered after setRecommendData, so only clearData's notification is counted, and it
        // must be exactly one onChanged.
        home.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        home.clearData();

        assertEquals(1, changes[0]);
    }

    @Test
    public void aRecycledTopicCellWithoutLabelShowsAndTogglesNothing() {
        List<Boolean> selects = new ArrayList<>();
        RandomTopicSelectAdapter adapter = new RandomTopicSelectAdapter(selects::add);
        RandomTopicItemBean jazz = new RandomTopicItemBean("Jazz", true, true);
        adapter.updateList(Arrays.asList(jazz, new RandomTopicItemBean(null, false, true)));
        RandomTopicSelectAdapter.RandomVH cell = adapter.onCreateViewHolder(parent, 0);
        // Binding one holder to Jazz and then to the item with no label recycles it, so anything
        // Jazz left on the cell must be reset by the second bind.
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);

        // With the unlabelled item bound, a click must neither select the cell nor reach the
        // callback, and Jazz stays enabled.
        cell.getTvCell().performClick();

        assertEquals("", cell.getTvCell().getText().toString());
        assertFalse(cell.getTvCell().isSelected());
        assertTrue(jazz.getEnabled());
        assertTrue(selects.isEmpty());
    }

    /** Binds the holder at pos, keeps it on screen two seconds, then takes it off. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void showFor2s(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int pos) {
        adapter.onBindViewHolder(holder, pos);
        adapter.onViewAttachedToWindow(holder);
        // Set between attach and detach, so the detach sees a start time 2000 ms in the past.
        holder.itemView.setTag(R.id.START_SHOW_TIME, System.currentTimeMillis() - 2000);
        adapter.onViewDetachedFromWindow(holder);
    }

    private static long usageLogs(String text) {
        // Counts every captured log whose message contains text; since "ID=41" would also match
        // "EPISODE_ID=41", the station ids 41 and 42 differ from the episode ids 31 and 32 to keep
        // each count exact.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void aRecycledRowReportsEachNewEpisodeAndStationShown() {
        NormalEpisodeAdapter episodes = new NormalEpisodeAdapter(fragment, "test");
        List<BasePodcastEpisodeBean> list = new ArrayList<>();
        for (long id : new long[] {31, 32}) {
            BasePodcastEpisodeBean bean = new BasePodcastEpisodeBean();
            bean.episode_id = id;
            bean.setEpisode_name("episode " + id);
            list.add(bean);
        }
        episodes.setList(list);
        NormalEpisodeAdapter.MyHolder episodeRow = episodes.onCreateViewHolder(parent, 0);
        // One row shown for two positions in turn: each id must be logged once, so the recycled
        // row reports the new item and does not repeat the old one.
        showFor2s(episodes, episodeRow, 0);
        showFor2s(episodes, episodeRow, 1);
        assertEquals(1, usageLogs("EPISODE_ID=31"));
        assertEquals(1, usageLogs("EPISODE_ID=32"));

        // An anonymous subclass supplies a plain holder and an empty destroy, enough to create and
        // bind rows.
        BaseStationsAdapter<StationBean> stations = new BaseStationsAdapter<StationBean>(
                LayoutInflater.from(activity), fragment, R.layout.item_recommended_home, PlaySource.OTHER) {
            @Override
            public BaseStationHolder newStationHolder(View itemView) {
                return new BaseStationHolder(itemView);
            }

            @Override
            public void destroy() {
            }
        };
        List<StationBean> beans = new ArrayList<>();
        for (long id : new long[] {41, 42}) {
            StationBean bean = new StationBean();
            bean.setIdRadio(id);
            beans.add(bean);
        }
        stations.setList(beans);
        BaseStationsAdapter.BaseHolder stationRow = stations.onCreateViewHolder(parent, 1);
        showFor2s(stations, stationRow, 0);
        showFor2s(stations, stationRow, 1);
        assertEquals(1, usageLogs("ID=41"));
        assertEquals(1, usageLogs("ID=42"));
    }

    @Test
    public void theTipCallsItsShowListenerOnEachShowAndItsDismissListenerOnDismiss() {
        bbase.Ext.initBBaseApp(activity.getApplication(), null);
        PopUpTipsWidget tip = new PopUpTipsWidget(PopUpTipsWidget.UP_TIPS);
        List<String> calls = new ArrayList<>();
        // The listeners are Kotlin function types, so each lambda returns Unit.INSTANCE.
        tip.setTipsShowListener(() -> { calls.add("show"); return Unit.INSTANCE; });
        tip.setTipsDisMissListener(() -> { calls.add("dismiss"); return Unit.INSTANCE; });
        View anchor = activity.getWindow().getDecorView();

        // Two shows through the two show methods, each closed through the tip's own window, must
        // yield show and dismiss in strict alternation.
        tip.showTipsAt(anchor, Gravity.CENTER, 0, 0);
        tip.getWindow().dismiss();
        tip.showTipsAsDropDown(anchor, 0, 0);
        tip.getWindow().dismiss();

        assertEquals(Arrays.asList("show", "dismiss", "show", "dismiss"), calls);
    }

    @Test
    public void fiveRowsOnScreenCountAsFive() {
        // The overrides fix the visible range at positions 0 to 4, and the helper must count both
        // ends: 4 - 0 + 1 = 5.
        LinearLayoutManager layout = new LinearLayoutManager(activity) {
            @Override
            public int findFirstVisibleItemPosition() {
                return 0;
            }

            @Override
            public int findLastVisibleItemPosition() {
                return 4;
            }
        };
        assertEquals(5, DeviceUtil.INSTANCE.getCountOfVisibleItem(layout));
    }
}
