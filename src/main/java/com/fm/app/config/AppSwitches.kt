package com.fm.app.config

/**
 * The app's feature switches and A/B values. There is no remote config service to fetch them
 * from, so each holds its default.
 */
object AppSwitches {

    /** Whether a station played from a list posts FmEvent("FM"). */
    fun isFmEventEnabled(): Boolean = true

    /** Whether an episode played from a list posts FmEvent("PODCAST"). */
    fun isPodcastEventEnabled(): Boolean = true

    /** Whether the podcast player lists other channels under the episode. */
    fun isRecommendEnabled(): Boolean = true

    object AbTestConfig {
        /** Read at launch; there is nothing to fetch, so the defaults stay. */
        fun initOnLaunch() {}

        /**
         * Does nothing, so callers need no guard.
         */
        fun refreshOnLaunch() {}

        fun checkSwitch() {}

        /** The home tab shown first on the first start: 0 FM, 1 podcasts. */
        fun defaultTabPosition(): Int = 0

        /** The tab of the recent page shown first: 0 stations, 1 episodes. */
        fun getRecentHomePosition(): Int = 0

        fun isRandomEntryEnabled(): Boolean = true

        /** Whether collecting a station offers to pin it to the home screen. */
        fun isShortcutTipEnabled(): Boolean = true

        /** Whether playback shows the notification with play and close. */
        fun isNotificationEnabled(): Boolean = true

        /** The position of the first ad slot in a station list, and the stations between two. */
        fun firstGGValue(): Int = 3

        /**
         * Seven stations between two ad rows.
         */
        fun gapValue(): Int = 7
    }
}
