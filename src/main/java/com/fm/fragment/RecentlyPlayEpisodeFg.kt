/*
 * Each time the page resumes, it reads the recent episodes from the database and shows either an
 * empty view or a list. The empty view has a button that opens the home page's browse tab. The
 * list uses a newly built adapter whose more button opens a share/delete pop-up. A delete removes
 * the database entry and runs the same empty-or-list choice again, so the page rebuilds itself.
 * The view fields and the adapter are set while the view exists and are cleared in onDestroyView.
 */
package com.fm.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.fm.adapter.EpisodeSimpleStationRcvAdapter
import com.fm.config.ads.GGIdConfig.ListConfig
import com.fm.db.ObjectBoxMgr
import com.fm.db.entity.RecentPlayEpisodeEntity
import com.fm.intent.IntentNavigator
import com.fm.intent.startHomeFg
import com.fm.player.PlaySource
import com.fm.util.DensityUtil
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.UsageRecorder

/**
 * The episodes tab of the recently played page: the episodes played last, newest first; a tap
 * plays one again, the more button shares or deletes it.
 */
class RecentlyPlayEpisodeFg : BaseSupportFragment() {

    private var rootView: View? = null
    private var rcView: RecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    /**
     * Replaced on every resume and every delete; the previous adapter gets onDestroy before a new
     * one takes its place, so none is left undestroyed.
     */
    private var rcvAdapter: EpisodeSimpleStationRcvAdapter<RecentPlayEpisodeEntity>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fg_recently_play, container, false)
        emptyLayout = rootView?.findViewById(R.id.ll_recent_empty)
        rcView = rootView?.findViewById(R.id.rcv_recently_play)
        return rootView
    }

    override fun onDestroyView() {
        // The RecyclerView drops the adapter before the fields are cleared and the adapter's
        // onDestroy runs.
        rcView?.adapter = null
        rootView = null
        rcView = null
        emptyLayout = null
        rcvAdapter?.onDestroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up episodes played elsewhere, or removed, while the page
        // was hidden.
        viewChooser()
    }

    private fun viewChooser() {
        // Also run after a delete, so removing the last episode switches the page to the empty
        // view.
        val list = ObjectBoxMgr.findRecentPlayEpisodeStation()
        if (list.isEmpty()) {
            showEmptyView()
        } else {
            showRecentPlayView(list)
        }
    }

    private fun showEmptyView() {
        emptyLayout?.visibility = View.VISIBLE
        rcView?.visibility = View.GONE
        // Set each time the empty view is shown; the new listener replaces the earlier one on the
        // same button.
        rootView?.findViewById<TextView>(R.id.btn_recently_empty)?.setOnClickListener {
            mainActivity?.also { startHomeFg(it, HomeFragment.POS_BROWSE_FM) }
            UsageRecorder.recordEvent("/APP/CLICK_EMPTY_VIEW_ALL_STATIONS")
        }
    }

    private fun showRecentPlayView(list: List<RecentPlayEpisodeEntity>) {
        emptyLayout?.visibility = View.GONE
        rcView?.visibility = View.VISIBLE
        rcvAdapter?.onDestroy()
        // Each call builds a fresh adapter over a mutable copy of the list. Plays from it are
        // tagged PlaySource.RECENT_PLAY_LIST, and its ad rows use the recent-play ad id.
        rcvAdapter = EpisodeSimpleStationRcvAdapter<RecentPlayEpisodeEntity>(context!!, ListConfig.recentPlayGGId(), PlaySource.RECENT_PLAY_LIST).apply {
            stationList = list.toMutableList()
            onMoreListener = object : EpisodeSimpleStationRcvAdapter.OnMoreClickListener {
                override fun onMoreVertClick(view: View, pos: Int) {
                    showPopupWindow(view, pos)
                    UsageRecorder.recordEvent("/APP/RECENT_OPTION")
                }
            }
        }
        rcView?.also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = rcvAdapter
        }
    }

    private fun showPopupWindow(view: View, position: Int) {
        // The position comes from the tapped row; if it no longer maps to an entry, getOrNull
        // yields null and no pop-up opens.
        val episode = rcvAdapter?.stationList?.getOrNull(position) ?: return
        val inflaterView = layoutInflater.inflate(R.layout.popup_recently_play, null)
        // Focusable, outside-touchable and given a background drawable, the pop-up closes when the
        // user touches outside it.
        val popWindow = PopupWindow(inflaterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.isOutsideTouchable = true
        popWindow.setBackgroundDrawable(ColorDrawable(0x66000000))
        // Elevation exists on PopupWindow only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) popWindow.elevation = 30f

        // Collecting and reporting are for stations: an episode can only be shared or deleted.
        inflaterView.findViewById<View>(R.id.item_favorite).visibility = View.GONE
        inflaterView.findViewById<View>(R.id.ll_report).visibility = View.GONE

        inflaterView.findViewById<FrameLayout>(R.id.item_share).setOnClickListener {
            val res = resources
            IntentNavigator.share(activity, res.getString(R.string.share),
                    res.getString(R.string.channel_share_text1) + episode.episode_name + res.getString(R.string.channel_share_text2))
            popWindow.dismiss()
        }
        inflaterView.findViewById<FrameLayout>(R.id.item_delete).setOnClickListener {
            // The entry is removed by episode_id, then viewChooser reads the database again and
            // rebuilds the list, or shows the empty view.
            ObjectBoxMgr.removeRecentPlayEpisodeEntity(episode.episode_id)
            viewChooser()
            popWindow.dismiss()
            UsageRecorder.recordEvent("/APP/RECENT_OPTION_DELETE")
        }
        // The negative offsets move the pop-up 125dp left and 5dp up from the more button's
        // bottom-left corner, so it overlaps the button.
        popWindow.showAsDropDown(view, -DensityUtil.dp2px(125f), -DensityUtil.dp2px(5f))
    }
}
