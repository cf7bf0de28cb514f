// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: the
// factory that the app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /** The player reports its events on the calling thread's looper (the main one if it has none). */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // The context and track selector are ignored; ExoPlayer builds its renderers from the
        // context and picks tracks with the selector.
        return new SimpleExoPlayer();
    }
}
