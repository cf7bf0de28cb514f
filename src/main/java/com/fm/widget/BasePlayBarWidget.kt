/*
 * Lazily inflates a play bar from a ViewStub in the parent view, then keeps its name, logo and
 * play icon in step with the current media item and the player state. Subclasses supply the stub
 * id, the media data and extra view setup in onInitViews, which runs once, right after inflation.
 * showBar acts only when the requested state differs from the current one. Showing inflates on
 * first use, refreshes the text and logo, picks the icon state from PlayerDelegateMgr and asks
 * NotificationBarMgr to check the notification.
 */
package com.fm.widget

import android.app.Activity
import android.support.annotation.CallSuper
import android.view.View
import android.view.ViewStub
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.fm.manager.NotificationBarMgr
import com.fm.manager.PlayFragmentMgr
import com.fm.player.BaseMediaData
import com.fm.player.PlayerDelegateMgr
import com.fm.view.RoundedCornerTransform
import com.live.radio.pop.music.fm.free.R
import com.evrelia.common.utils.LogUtils

abstract class BasePlayBarWidget(val act: Activity, parentView: View, private val playFragmentMgr: PlayFragmentMgr) {
    /**
     * getViewStubId runs during base construction, so it must return a fixed id without reading
     * subclass fields.
     */
    private val viewStubRoot: ViewStub = parentView.findViewById(this.getViewStubId())
    protected var rootView: android.view.View? = null
    private var ivLogo: android.widget.ImageView? = null
    protected var tvName: android.widget.TextView? = null
    protected var playWidget: LoadingPlayWidget? = null

    abstract fun getViewStubId(): Int

    /**
     * Hands back the existing root on later calls, because a ViewStub can be inflated only once.
     */
    private fun initViews(): android.view.View {
        if (null != rootView) {
            return rootView!!
        }

        val v = viewStubRoot.inflate()
        ivLogo = v.findViewById(R.id.iv_logo_play_bar)
        tvName = v.findViewById(R.id.tv_name)

        val iconView = v.findViewById<android.widget.ImageView>(R.id.iv_play)
        playWidget = LoadingPlayWidget(iconView)
        rootView = v

        onInitViews(v)

        // Selecting the name view lets a marquee ellipsize, if the layout sets one, scroll without
        // focus.
        tvName?.isSelected = true
        return v
    }

    fun isInitedView(): Boolean {
        return null != rootView
    }

    abstract fun onInitViews(root: android.view.View)

    abstract fun getCurrentMediaData(): BaseMediaData?

    abstract fun setCurrentMediaData(data: BaseMediaData?)

    private var showed = false
    @CallSuper
    protected open fun onShowBar() {
        initViews()
        updateMediaDataToViews()
        updateShowState(PlayerDelegateMgr.getHasPlayedSuccessful(), PlayerDelegateMgr.getPlaybackState())
        rootView?.visibility = View.VISIBLE
        //show notification
        NotificationBarMgr.checkShowNotification(act)
    }

    @CallSuper
    protected open fun updateMediaDataToViews() {
        val currentMediaData = getCurrentMediaData()
        // With no media item the name is cleared and the default logo is shown.
        if (currentMediaData == null) {
            tvName?.setText("")
            ivLogo?.setImageResource(R.mipmap.logo_default_fm)
        } else {
            tvName?.setText(currentMediaData.getDisplayName())
            ivLogo?.let {
                // The loading GIF shows as a thumbnail until the logo arrives, and the logo is
                // then fit-centred with rounded corners; dontAnimate skips the crossfade.
                Glide.with(act).load(currentMediaData.getLogoUrl())
                        .transform(FitCenter(act), RoundedCornerTransform(act, 2))
                        .thumbnail(Glide.with(act).load(R.mipmap.gif_loading_play_fg_log))
                        .dontAnimate().into(it)
            }
        }
    }

    fun isShowed(): Boolean {
        return showed
    }

    /**
     * Calling showBar(true) twice inflates and refreshes only once; hiding sets GONE and keeps the
     * views for the next show.
     */
    fun showBar(show: Boolean) {
        if (showed != show) {
            showed = show
            if (show) {
                onShowBar()
            } else {
                onHideBar()
            }
        }
    }

    @CallSuper
    protected open fun onHideBar() {
        rootView?.visibility = View.GONE
    }

    @CallSuper
    protected open fun showLoadingState() {
        playWidget?.showLoading()
    }

    @CallSuper
    protected open fun showPauseState() {
        playWidget?.showPause()
    }

    @CallSuper
    protected open fun showPlayingState() {
        playWidget?.showPlaying()
    }

    abstract fun destroy()

       /**
        * Loading is checked before pause, and playing is the fallback. Before the bar is inflated
        * playWidget is null, so nothing changes, and onShowBar applies the state later.
        */
       fun updateShowState(playWhenReady: Boolean, playbackState: Int) {
        LogUtils.logDebug(TG, "updateShowState.begin ${playWhenReady} ${playbackState}")
            if (true == PlayerDelegateMgr.shouldShowLoading(playWhenReady, playbackState)) {
                showLoadingState()
            } else if (true == PlayerDelegateMgr.shouldShowPause(playWhenReady, playbackState)) {
                showPauseState()
                NotificationBarMgr.checkShowNotification(act)
            } else {
                showPlayingState()
            }
    }

    companion object {
        const val TG = "BasePlayBarWidget"
    }
}
