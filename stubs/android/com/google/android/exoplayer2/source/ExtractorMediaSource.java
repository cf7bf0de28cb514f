// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: one
// stream, at a URI, opened by a DataSource of the given factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;

/**
 * Unlike the library, no extractor parses these bytes here; the stream is only opened and read.
 */
public final class ExtractorMediaSource implements MediaSource {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }

    @Override
    public void collectStreams(List<ExtractorMediaSource> streams) {
        streams.add(this);
    }

    /** A new data source for the stream; open it with {@link #open(DataSource)}. */
    public DataSource createDataSource() {
        return dataSourceFactory.createDataSource();
    }

    public long open(DataSource dataSource) throws IOException {
        return dataSource.open(uri);
    }
}
