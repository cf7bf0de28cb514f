package com.fm.widget

import android.view.View
import android.widget.ImageView
import com.live.radio.pop.music.fm.free.R

/**
 * The play button of a player: a turning circle while loading, playingRes while playing (a tap
 * pauses) and pauseRes while paused (a tap plays). A tap reports the state shown before it.
 * A secondary button (setPrimary(false)) starts hidden and turns only while setShowing(true).
 */
class LoadingPlayWidget(private val iv: ImageView,
                        private val playingRes: Int = R.mipmap.ic_playing_episode,
                        private val pauseRes: Int = R.mipmap.ic_pause_episode) {

    enum class WidgetState { LOADING, PLAYING, PAUSED }

    /**
     * Starts as PAUSED, but no image is set until a show method is called.
     */
    private var state = WidgetState.PAUSED
    private var showing = true
    private var onStateClickListener: ((state: WidgetState) -> Unit)? = null

    init {
        iv.setOnClickListener {
            // The shown state is passed, not toggled; the image changes only through the show
            // methods.
            onStateClickListener?.invoke(state)
        }
    }

    fun getState(): WidgetState {
        return state
    }

    fun setOnStateClickListener(l: ((state: WidgetState) -> Unit)?) {
        onStateClickListener = l
    }

    fun setPrimary(primary: Boolean) {
        // A secondary button is not showing, so its loading circle does not turn.
        setShowing(primary)
    }

    fun setShowing(showing: Boolean) {
        this.showing = showing
        updateAnimation()
    }

    fun showLoading() {
        state = WidgetState.LOADING
        iv.setImageResource(R.mipmap.ic_circle_loading3)
        updateAnimation()
    }

    fun showPlaying() {
        state = WidgetState.PLAYING
        // Cleared directly, as only LOADING turns.
        iv.clearAnimation()
        iv.setImageResource(playingRes)
    }

    fun showPause() {
        state = WidgetState.PAUSED
        iv.clearAnimation()
        iv.setImageResource(pauseRes)
    }

    private fun updateAnimation() {
        // Turns only while loading, showing and visible. A later visibility change alone starts
        // nothing; setShowing or showLoading must run again.
        if (state == WidgetState.LOADING && showing && iv.visibility == View.VISIBLE) {
            if (iv.animation == null) iv.startAnimation(CircleLoadingWidget.createRotation())
        } else {
            iv.clearAnimation()
        }
    }
}
