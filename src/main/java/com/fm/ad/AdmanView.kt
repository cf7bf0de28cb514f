package com.fm.ad

import android.content.Context
import com.pelrorio.adman.view.BaseAdmanView
import com.live.radio.pop.music.fm.free.R

class AdmanView(context: Context) : BaseAdmanView(context) {
    /**
     * Assigns this app's own layout and view resource ids to fields inherited from the base view.
     */
    override fun defineIds() {

        f = R.layout.layout_adman_landscape
        g = R.layout.layout_adman_portrait

        h = R.id.adman_banner
        i = R.id.adman_restart
        k = R.id.adman_play
        l = R.id.adman_pause
        m = R.id.adman_left
        s = R.id.adman_close
    }

    companion object {
        /**
         * Exposed on the companion so callers can get the root id without creating a view.
         */
        val idRoot: Int
            get() = R.id.root_adman
    }

}
