// Stand-in for ExoPlayer 2.7/2.8 (com.google.android.exoplayer2), which no registry here serves: opens
// the media URL over HTTP (or any scheme java.net.URL opens) with the given user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private static final int TIMEOUT_MS = 8000;

    private final String userAgent;

    /** Nothing is measured: the bandwidth meter is not told of the transfers. */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        // The context goes unused here: the library's DefaultDataSource reads asset and content
        // URIs through it, while this stub can read only what java.net.URL opens.
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new UrlDataSource();
    }

    private final class UrlDataSource implements DataSource {
        private volatile URLConnection connection;
        private InputStream stream;

        @Override
        public long open(Uri uri) throws IOException {
            URLConnection connection = new URL(uri.toString()).openConnection();
            this.connection = connection;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code > 299) {
                    close();
                    // On a response code outside 200 to 299 the library throws its
                    // InvalidResponseCodeException, a subclass of IOException that carries the
                    // code and headers; this stub throws a plain IOException with only a message.
                    throw new IOException("Response code " + code + " for " + uri);
                }
            }
            stream = connection.getInputStream();
            return connection.getContentLengthLong();
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return stream.read(buffer, offset, readLength);
        }

        @Override
        public void close() {
            URLConnection connection = this.connection;
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            } else if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // closing only ends the read
                }
            }
        }
    }
}
