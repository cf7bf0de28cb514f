package com.fm.bean.podcast

/** Where a podcast channel was opened from, for the statistics. */
enum class PodcastSource {
    /**
     * Each constant's ordinal follows this order; add new ones at the end if ordinals are kept
     * anywhere.
     */
    CATEGORY, CHANNEL_INFO, PLAYFG, SEARCH_CHANNEL, TOP_CHANNEL
}
