// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: the stand-in
// player plays no tracks, so there is nothing to select between.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    /**
     * The factory is ignored here; the library's selector builds its track selections with it.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
