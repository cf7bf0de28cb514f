/*
 * Keeps one playback bar in a shared parent view in step with whichever player is active. The
 * constructor builds an FM bar and a podcast bar over the same parent, registers for EventBus
 * events and replays the current media and player through onChangePlayerEvent, so a player that is
 * already running is picked up at once. Each player change hides the bar, picks the widget for the
 * new player type, hands it the media data and then reapplies the visibility last asked for
 * through setShouldShow. Show-player-fragment events are passed on to PlayFragmentMgr.
 */
package com.fm.manager

import android.app.Activity
import android.view.View
import com.fm.event.IOnChangePlayerEvent
import com.fm.event.OnChangePlayerEvent
import com.fm.event.ShowPlayerFgEvent
import com.fm.manager.podcast.PodcastPlayBarWidget
import com.fm.player.IPlayerDelegate
import com.fm.player.PlayerDelegateMgr
import com.fm.widget.BasePlayBarWidget
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayBarManager(act: Activity, parent: View, playFragmentMgr: PlayFragmentMgr) :
    IOnChangePlayerEvent {
    val parent: View
    private val fmPlayBarWidget: FMPlayBarWidget
    /**
     * Widget for the last player type seen; it is null before any change event or after one with
     * an unknown type, and then only the parent's visibility changes.
     */
    private var currentBar: BasePlayBarWidget? = null
    private val pfm: PlayFragmentMgr
    private val podcastBarWidget: PodcastPlayBarWidget
    /**
     * Visibility asked for by the caller; it starts false, so the replay in init leaves the bar
     * hidden until setShouldShow(true).
     */
    private var shouldShow = false

    init {
        this.parent = parent
        fmPlayBarWidget = FMPlayBarWidget(act, parent, playFragmentMgr)
        podcastBarWidget = PodcastPlayBarWidget(act, parent, playFragmentMgr)
        this.pfm = playFragmentMgr
        EventBus.getDefault().register(this)

        // 初始化播放条
        val currentMedia = PlayerDelegateMgr.currentMedia
        if (currentMedia != null) {
            val currentPlayer = PlayerDelegateMgr.getCurrentPlayer()
            if (currentPlayer != null) {
                onChangePlayerEvent(OnChangePlayerEvent(currentMedia, currentPlayer))
            }
        }
    }

    companion object {
        const val TG = "vz-PlayBarManager"
    }

    fun destroy() {
        EventBus.getDefault().unregister(this)
        fmPlayBarWidget.destroy()
    }

    fun setShouldShow(show: Boolean) {
        if (shouldShow != show) {
            shouldShow = show
            // The bar is shown only while media exists, so setShouldShow(true) with no current
            // media still sets the parent to GONE.
            onShowBar(shouldShow && PlayerDelegateMgr.currentMedia != null)
        }
    }

    private fun onShowBar(show: Boolean) {
        parent.visibility = if (show) View.VISIBLE else View.GONE
        currentBar?.showBar(show)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onChangePlayerEvent(event: OnChangePlayerEvent) {
        LogUtils.logDebug(TG, "onChangePlayerEvent1 $currentBar")
        // Hides the outgoing bar first; a null player returns on the next line, leaving the bar
        // hidden and currentBar unchanged.
        onShowBar(false)
        val playerType = event.player?.playerType ?: return
        currentBar = when (playerType) {
            IPlayerDelegate.PlayerType.FM_PLAYER -> fmPlayBarWidget
            IPlayerDelegate.PlayerType.PODCAST_PLAYER -> podcastBarWidget
            else -> null
        }
        LogUtils.logDebug(TG, "onChangePlayerEvent2 $currentBar")
        currentBar?.setCurrentMediaData(event.data)
        onShowBar(shouldShow)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowPlayerFgEvent(event: ShowPlayerFgEvent) {
        when (event.type) {
            "FM" -> pfm.showFMPlayFragment()
            "PODCAST" -> pfm.showPodcastPlayFragment()
            else -> {

            }
        }
    }
}
