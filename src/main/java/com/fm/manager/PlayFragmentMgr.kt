/*
 * Opens the FM or podcast play fragment on the hosting SupportFragmentActivity by passing the
 * fragment class to its findOrCreateFragment; PlayBarManager calls these when a ShowPlayerFgEvent
 * arrives.
 */
package com.fm.manager

import com.fm.act.SupportFragmentActivity
import com.fm.fragment.FMPlayFragment
import com.fm.fragment.podcast.PodcastPlayFragment
import com.fm.util.AssertHelper

class PlayFragmentMgr(val fragmentAct: SupportFragmentActivity) {

    companion object {
        val TAG_FG: String = "play_fragment"
    }

    fun showFMPlayFragment() {
        fragmentAct.findOrCreateFragment(FMPlayFragment::class.java)
    }

    fun showPodcastPlayFragment() {
        fragmentAct.findOrCreateFragment(PodcastPlayFragment::class.java)
    }

    fun popPlayFragment() {
        AssertHelper.fail("暂时没有实现")
    }
}
