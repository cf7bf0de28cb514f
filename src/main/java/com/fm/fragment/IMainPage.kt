package com.fm.fragment

/**
 * What the fragments may ask of the activity that hosts them: the play screens, the side drawer,
 * the play bar and the status bar.
 */
interface IMainPage {
    fun showFMPlayFragment()

    fun showPodcastPlayFragment()

    /**
     * Hides the play screen opened by either show method.
     */
    fun hidePlayFragment()

    fun openDrawer()

    fun enableDrawer(enable: Boolean)

    fun showPlayBar(show: Boolean)

    fun showStatusBar(show: Boolean)

    /** Told by the home page when it comes into view (true) or leaves it (false). */
    fun setHomeVisible(visible: Boolean)
}
