// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: where the
// stand-in player reads a stream's bytes from. Shaped for the stand-in, not the library's.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /** @return the stream's length in bytes, or -1 when it is not known. */
    long open(Uri uri) throws IOException;

    /** @return the number of bytes read, or -1 at the end of the stream. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /** May be called from another thread to end a read that blocks. */
    void close();
}
