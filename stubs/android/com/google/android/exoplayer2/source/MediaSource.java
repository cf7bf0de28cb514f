// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: a source
// of media is, to the stand-in player, the list of streams that it reads in turn.
package com.google.android.exoplayer2.source;

import java.util.List;

public interface MediaSource {
    /** Adds this source's streams, in play order, to the list. */
    void collectStreams(List<ExtractorMediaSource> streams);
}
