// Stand-in for ExoPlayer 2.7/2.8's SimpleExoPlayer (com.google.android.exoplayer2), which no
// registry here serves: a plain stand-in for the audio device, with only the members that the app
// calls. prepare() reads the source's streams on a background thread and throws the bytes away, so
// no sound is made; the state goes IDLE, BUFFERING, READY when the first bytes arrive, ENDED when
// the last stream ends; a stream that can't be opened or read gives the listeners an
// ExoPlaybackException and the player goes back to IDLE. The position is the time spent READY
// with playWhenReady set; the duration of a stream is not known.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    /** The library's value for a time that is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Object pauseLock = new Object();
    private int playbackState = STATE_IDLE;
    private volatile boolean playWhenReady;
    private boolean loading;
    private float volume = 1f;
    private long positionMs;
    /** When the position clock last started, or -1 while it stands. */
    private long clockStartMs = -1;
    private Loader loader;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        stopClock();
        synchronized (pauseLock) {
            this.playWhenReady = playWhenReady;
            pauseLock.notifyAll();
        }
        startClockIfPlaying();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Kept, though no sound is made. */
    public void setVolume(float audioVolume) {
        volume = audioVolume;
    }

    public long getCurrentPosition() {
        return clockStartMs >= 0 ? positionMs + SystemClock.elapsedRealtime() - clockStartMs : positionMs;
    }

    /** The streams carry no length in time, so it is never known. */
    public long getDuration() {
        return TIME_UNSET;
    }

    public void seekTo(long positionMs) {
        boolean running = clockStartMs >= 0;
        stopClock();
        this.positionMs = Math.max(0, positionMs);
        if (running) {
            startClockIfPlaying();
        }
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    public void prepare(MediaSource mediaSource) {
        cancelLoader();
        positionMs = 0;
        List<ExtractorMediaSource> streams = new ArrayList<>();
        mediaSource.collectStreams(streams);
        loader = new Loader(streams);
        setState(STATE_BUFFERING);
        setLoading(true);
        loader.start();
    }

    public void stop(boolean reset) {
        cancelLoader();
        setLoading(false);
        setState(STATE_IDLE);
        if (reset) {
            positionMs = 0;
        }
    }

    /** Closes the stream; the listeners hear nothing more. */
    public void release() {
        cancelLoader();
        stopClock();
        loading = false;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setState(int state) {
        if (state == playbackState) {
            return;
        }
        stopClock();
        playbackState = state;
        startClockIfPlaying();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void setLoading(boolean isLoading) {
        if (loading != isLoading) {
            loading = isLoading;
            for (Player.EventListener listener : listeners) {
                listener.onLoadingChanged(isLoading);
            }
        }
    }

    private void stopClock() {
        if (clockStartMs >= 0) {
            positionMs += SystemClock.elapsedRealtime() - clockStartMs;
            clockStartMs = -1;
        }
    }

    private void startClockIfPlaying() {
        if (clockStartMs < 0 && playbackState == STATE_READY && playWhenReady) {
            clockStartMs = SystemClock.elapsedRealtime();
        }
    }

    private void cancelLoader() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    /** Reads the streams in turn; events reach the player's thread only while it is the current loader. */
    private final class Loader extends Thread {
        private final List<ExtractorMediaSource> streams;
        private volatile boolean canceled;
        private volatile DataSource dataSource;

        Loader(List<ExtractorMediaSource> streams) {
            super("SimpleExoPlayer loader");
            this.streams = streams;
        }

        void cancel() {
            canceled = true;
            DataSource source = dataSource;
            if (source != null) {
                source.close();
            }
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[8192];
            boolean ready = false;
            try {
                for (ExtractorMediaSource stream : streams) {
                    DataSource source = stream.createDataSource();
                    dataSource = source;
                    stream.open(source);
                    int read;
                    while (!canceled && (read = source.read(buffer, 0, buffer.length)) != -1) {
                        if (read > 0 && !ready) {
                            ready = true;
                            post(() -> setState(STATE_READY), false);
                        }
                        // A paused player reads no further, as a full buffer would.
                        waitWhilePaused(ready);
                    }
                    source.close();
                    if (canceled) {
                        return;
                    }
                }
                post(() -> {
                    setLoading(false);
                    setState(STATE_ENDED);
                }, true);
            } catch (IOException e) {
                post(() -> {
                    setLoading(false);
                    setState(STATE_IDLE);
                    ExoPlaybackException error = new ExoPlaybackException(e);
                    for (Player.EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                }, true);
            } finally {
                DataSource source = dataSource;
                if (source != null) {
                    source.close();
                }
            }
        }

        private void waitWhilePaused(boolean ready) {
            synchronized (pauseLock) {
                while (ready && !canceled && !playWhenReady) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        /** @param last whether the loader ends with this event */
        private void post(Runnable event, boolean last) {
            handler.post(() -> {
                if (loader == this) {
                    if (last) {
                        loader = null;
                    }
                    event.run();
                }
            });
        }
    }
}
