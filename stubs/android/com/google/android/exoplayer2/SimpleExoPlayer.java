// Stand-in for ExoPlayer 2.7/2.8's SimpleExoPlayer (com.google.android.exoplayer2), which no
// registry here serves: a plain stand-in for the audio device, with only the members that the app
// calls. prepare() reads the source's streams on a background thread and throws the bytes away, so
// no sound is made; the state goes IDLE, BUFFERING, READY when the first bytes arrive, ENDED when
// the last stream ends; a stream that can't be opened or read gives the listeners an
// ExoPlaybackException and the player goes back to IDLE. The position is the time spent READY
// with playWhenReady set. A WAV stream tells its length in time by its header, and is read no
// faster than it plays, so it ends when its time is played; other streams have no known duration.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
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
    private volatile long positionMs;
    /** When the position clock last started, or -1 while it stands. */
    private volatile long clockStartMs = -1;
    private volatile long durationMs = TIME_UNSET;
    private Loader loader;
    /** The length of a canonical WAV header. */
    private static final int WAV_HEADER = 44;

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

    public long getDuration() {
        return durationMs;
    }

    /**
     * Moves only the position clock, not the stream being read. ExoPlayer rebuffers from the new
     * position and calls onSeekProcessed later, not before seekTo returns.
     */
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

    /**
     * No timeline or track events follow here, while ExoPlayer calls onTimelineChanged and
     * onTracksChanged once the source is prepared.
     */
    public void prepare(MediaSource mediaSource) {
        cancelLoader();
        positionMs = 0;
        durationMs = TIME_UNSET;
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
        // Only the position resets; ExoPlayer's reset also drops the source and timeline, so its
        // duration becomes unknown.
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

    /** The bytes a second of a canonical WAV header at the buffer's start, or 0 if it is none. */
    private static long wavByteRate(byte[] header) {
        boolean wav = new String(header, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                && new String(header, 8, 8, StandardCharsets.US_ASCII).equals("WAVEfmt ");
        return wav ? littleEndianInt(header, 28) : 0;
    }

    private static long littleEndianInt(byte[] bytes, int at) {
        return (bytes[at] & 0xffL) | (bytes[at + 1] & 0xffL) << 8 | (bytes[at + 2] & 0xffL) << 16 | (bytes[at + 3] & 0xffL) << 24;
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
            long startMs = 0;
            try {
                for (ExtractorMediaSource stream : streams) {
                    DataSource source = stream.createDataSource();
                    dataSource = source;
                    stream.open(source);
                    int read;
                    long offset = 0;
                    long byteRate = 0;
                    while (!canceled && (read = source.read(buffer, (int) Math.min(offset, WAV_HEADER), readLength(offset, byteRate, buffer.length - WAV_HEADER))) != -1) {
                        if (offset < WAV_HEADER && offset + read >= WAV_HEADER) {
                            byteRate = wavByteRate(buffer);
                            if (byteRate > 0) {
                                durationMs = startMs + littleEndianInt(buffer, 40) * 1000L / byteRate;
                            }
                        }
                        offset += read;
                        if (read > 0 && !ready) {
                            ready = true;
                            post(() -> setState(STATE_READY), false);
                        }
                        // A paused player reads no further, as a full buffer would.
                        waitWhilePaused(ready);
                        waitWhileAhead(byteRate > 0 ? startMs + (offset - WAV_HEADER) * 1000 / byteRate : -1);
                    }
                    if (byteRate > 0) {
                        startMs += (offset - WAV_HEADER) * 1000 / byteRate;
                    }
                    source.close();
                    if (canceled) {
                        return;
                    }
                }
                post(() -> {
                    setLoading(false);
                    // Played to its end: the position is the duration, where known.
                    stopClock();
                    positionMs = durationMs >= 0 ? Math.min(positionMs, durationMs) : positionMs;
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

        /** Reads the header alone first, then a tenth of a second of a WAV stream at a time. */
        private int readLength(long offset, long byteRate, int max) {
            if (offset < WAV_HEADER) return (int) (WAV_HEADER - offset);
            return byteRate > 0 ? (int) Math.max(1, Math.min(max, byteRate / 10)) : max;
        }

        /** Waits while the bytes read reach past the position (a stream time; -1 waits not). */
        private void waitWhileAhead(long readMs) {
            while (!canceled && readMs > getCurrentPosition()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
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
