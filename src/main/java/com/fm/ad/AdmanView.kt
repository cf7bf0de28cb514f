/*
 * Subclasses BaseAdmanView to supply this app's layout and control resource ids for the portrait
 * and landscape ad views.
 */
package com.fm.ad

import android.content.Context
import com.pelrorio.adman.view.BaseAdmanView
import com.live.radio.pop.music.fm.free.R

class AdmanView(context: Context) : BaseAdmanView(context) {
    /**
     * Only assigns ids to inherited fields; no views are inflated or looked up here.
     */
    override fun defineIds() {

        landscapeLayoutId = R.layout.layout_adman_landscape
        portraitLayoutId = R.layout.layout_adman_portrait

        bannerId = R.id.adman_banner
        restartId = R.id.adman_restart
        playId = R.id.adman_play
        pauseId = R.id.adman_pause
        leftId = R.id.adman_left
        closeId = R.id.adman_close
    }

    companion object {
        /**
         * Companion getter, so callers can read this root id without an AdmanView instance.
         */
        val idRoot: Int
            get() = R.id.root_adman
    }

}
