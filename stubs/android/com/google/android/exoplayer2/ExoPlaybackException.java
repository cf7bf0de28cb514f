// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: the error
// that reaches the listeners when a stream can't be opened or read.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    /**
     * Holds only the cause; ExoPlayer's exception also has a type (source, renderer or unexpected)
     * and a getter for each cause.
     */
    ExoPlaybackException(IOException cause) {
        super(cause);
    }
}
