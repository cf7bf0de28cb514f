// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: plays
// its sources one after another.
package com.google.android.exoplayer2.source;

import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public void collectStreams(List<ExtractorMediaSource> streams) {
        for (MediaSource source : mediaSources) {
            source.collectStreams(streams);
        }
    }
}
