package com.fm.config.ads

/**
 * The ad placement ids of the lists and play pages, handed to the ad SDK (which fills none).
 */
object GGIdConfig {

    object ListConfig {
        /**
         * Every id must stay above 0: GGStationsAdapter only loads an ad for an id greater than 0.
         */
        fun recommendGGId(): Int = 101

        fun countryGGId(): Int = 102

        fun languageGGId(): Int = 103

        fun noTagGGId(): Int = 104

        fun fmPlayGGId(): Int = 105

        /** The favourites list. */
        fun favoriteGGId(): Int = 106

        /** The recently played list. */
        fun recentPlayGGId(): Int = 107

        /** The channel list under a playing episode. */
        fun podcastChannelGGId(): Int = 108

        /**
         * Play-page placements use 201 to 204, apart from the list ids 101 to 108.
         */
        fun fmPlayAdsId(): Int = 201

        fun fmPauseAdsId(): Int = 202

        fun podcastPlayAdsId(): Int = 203

        fun podcastPauseAdsId(): Int = 204
    }
}
