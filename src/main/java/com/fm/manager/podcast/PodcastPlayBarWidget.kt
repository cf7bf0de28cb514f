/*
 * Drives the podcast player bar, which mirrors the player's current episode, its play/pause state
 * and an elapsed/total time label. On init it seeds itself from PlayerDelegateMgr and wires taps
 * to toggle playback or open the full podcast player. While the bar is shown, it listens to
 * EventBus for episode, state and stream-request events and to PlayerProgressManager for ticks,
 * and hiding it removes both subscriptions. currentEpisodeBean is the state that the click
 * handler, setCurrentMediaData and getCurrentMediaData share.
 */
package com.fm.manager.podcast

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.fm.bean.StationBean
import com.fm.bean.podcast.BasePodcastEpisodeBean
import com.fm.db.ObjectBoxMgr
import com.fm.event.IOnPodcastErrorPlayEvent
import com.fm.event.OnPodcastErrorPlayEvent
import com.fm.event.OnPodcastPlayerStateChangedEvent
import com.fm.event.OnPodcastRequestStreamUrlEvent
import com.fm.event.OnPodcastSetMediaDataEvent
import com.fm.event.PodcastPlayerEvent
import com.fm.manager.PlayFragmentMgr
import com.fm.player.BaseMediaData
import com.fm.player.PlayerDelegateMgr
import com.fm.player.PlayerProgressManager
import com.fm.player.PlaySource
import com.fm.util.TimeUtil
import com.fm.widget.BasePlayBarWidget
import com.fm.widget.LoadingPlayWidget
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class PodcastPlayBarWidget(act: Activity, val parent: View, private val playFragmentMgr: PlayFragmentMgr) :
        BasePlayBarWidget(act, parent, playFragmentMgr), PodcastPlayerEvent, IOnPodcastErrorPlayEvent {

    /**
     * Changed only through setCurrentMediaData, and stays null until an episode comes from the
     * player or an event.
     */
    private var currentEpisodeBean: BasePodcastEpisodeBean? = null

    override fun getViewStubId(): Int {
        return R.id.vs_podcast_player_bar
    }

    /**
     * Null until onInitViews runs, which is why the progress listener returns early without it.
     */
    private var tvTime: TextView? = null


    override fun onInitViews(root: View) {
        tvTime = root.findViewById(R.id.tv_time)
        playWidget?.setOnStateClickListener { state ->
            if (state == LoadingPlayWidget.WidgetState.PAUSED) {
                // When resuming from paused, the episode is written to recent plays with the
                // current time, unless it already equals the last played episode, so repeated
                // resumes of the same episode add no new record.
                if (currentEpisodeBean != null && currentEpisodeBean != ObjectBoxMgr.findLastPlayEpisodeStation()) {
                    currentEpisodeBean?.let {
                        ObjectBoxMgr.putRecentPlayEpisodeStation(
                            StationBean.toRecentPlayEpisodeEntity(
                                it,
                                Date()
                            )
                        )
                    }
                    LogUtils.logInfo("dev", "BasePlayBarWidget currentEpisodeBean =${currentEpisodeBean!!}")
                }
            }
            // Playback is toggled in every state, after the optional recent-play write.
            PlayerDelegateMgr.togglePlay("BY_USER", PlaySource.BAR)
        }
        rootView?.setOnClickListener {
            playFragmentMgr.showPodcastPlayFragment()
        }

        // Seeds from the player so that a bar created mid-playback shows the current episode, then
        // renders the views and play state at once instead of waiting for the next event.
        PlayerDelegateMgr.getCurrentEpisodeBean()?.let {
            setCurrentMediaData(it)
        }

        updateMediaDataToViews()
        updateShowState(
            PlayerDelegateMgr.getHasPlayedSuccessful(),
            PlayerDelegateMgr.getPlaybackState()
        )

    }

    override fun updateMediaDataToViews() {
        super.updateMediaDataToViews()
        // Pushes the current position and duration through the same listener, so the time label is
        // filled right away instead of on the next progress tick.
        onUpdateProgressListener.onUpdateProgress(
            PlayerProgressManager.getCurrentPlayPosition(),
            PlayerProgressManager.getDuration()
        )
    }

    override fun onShowBar() {
        super.onShowBar()
        // Registration is tied to show and hide, so EventBus events and progress ticks reach the
        // bar only while it is visible, and each register here is undone in onHideBar.
        EventBus.getDefault().register(this)
        PlayerProgressManager.addOnUpdateProgressListener(onUpdateProgressListener)
    }

    override fun onHideBar() {
        super.onHideBar()
        EventBus.getDefault().unregister(this)
        PlayerProgressManager.removeOnUpdateProgressListener(onUpdateProgressListener)
    }

    override fun getCurrentMediaData(): BaseMediaData? {
        return currentEpisodeBean
    }

    override fun setCurrentMediaData(data: BaseMediaData?) {
        // Null clears the episode, but non-null data that is not a podcast episode is ignored and
        // the previous episode stays.
        if (data == null) {
            currentEpisodeBean = null
        } else if (data is BasePodcastEpisodeBean) {
            currentEpisodeBean = data
        }
        // Views are refreshed only while the bar is shown.
        if (isShowed()) {
            updateMediaDataToViews()
        }
    }

    override fun destroy() {
        showBar(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSetEpisodeBean(e: OnPodcastSetMediaDataEvent) {
        setCurrentMediaData(e.episodeBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPodcastPlayerStateChangedEvent(e: OnPodcastPlayerStateChangedEvent) {
        updateShowState(e.hasPlayedSuccessful, e.playbackState)
    }

    private val onUpdateProgressListener = object : PlayerProgressManager.IOnUpdateProgressListener {
        override fun onUpdateProgress(playPosition: Long, duration: Long) {
            if (tvTime == null) {
                return
            }
            // curTime already ends with the separator, so it is never empty and the check below
            // effectively depends on totalDuration alone.
            val curTime = TimeUtil.millisecondToMinuteAndSecond(playPosition) + " / "
            val totalDuration = TimeUtil.millisecondToMinuteAndSecond(duration)
            val time = curTime + totalDuration
            val spanStr = SpannableStringBuilder(time)
            if (!TextUtils.isEmpty(curTime) && !TextUtils.isEmpty(totalDuration)) {
                // The first span covers the elapsed part plus the separator, and the second covers
                // the total. For example, if curTime were "01:05 / " (8 chars) and the total
                // "03:20", the spans would be 0–8 and 8–13.
                spanStr.setSpan(
                    ForegroundColorSpan(0xff437dff.toInt()),
                    0,
                    curTime.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spanStr.setSpan(
                    ForegroundColorSpan(0xffb2becf.toInt()),
                    curTime.length,
                    time.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvTime?.text = spanStr

        }
    }

    override fun onPodcastErrorPlayEvent(e: OnPodcastErrorPlayEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onPodcastRequestStreamUrlEvent(e: OnPodcastRequestStreamUrlEvent){
        LogUtils.logDebug("BasePlayBarWidget","onRequestStreamUrl")
        // Switches the bar to its loading look while a stream URL is being requested.
        showLoadingState()
    }

}
