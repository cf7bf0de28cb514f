// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: the stand-in
// player plays no tracks, so there is nothing to select between.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        /**
         * The meter is ignored here, unlike the library, whose adaptive selection follows the
         * measured bandwidth.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
