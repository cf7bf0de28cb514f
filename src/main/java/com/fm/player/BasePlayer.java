package com.fm.player;

import com.google.android.exoplayer2.Player;

import java.util.List;

/**
 * An audio player of stream addresses that tells one PlayerListener what it does. A subclass drives
 * the device and reports through getPlayerListener(), whose calls reach the listener.
 */
public abstract class BasePlayer {
    /** Playback states, with the device's values; ERROR is never reported by the device. */
    public enum State {
        IDLE(Player.STATE_IDLE),
        /**
         * -1 is none of the device's state values, so it cannot be mistaken for one.
         */
        ERROR(-1);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public int getValue() {
            return value;
        }
    }

    public static final State IDLE = State.IDLE;
    /**
     * Int forms of the states, for comparing with getPlaybackState().
     */
    public static final int stateIdle = State.IDLE.value();
    public static final int stateError = State.ERROR.value();

    public interface PlayerListener {
        void onStartPrepare();

        void onPreparedAndStart();

        void onBeginDoPause();

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onError(String tag, String msg);

        void onComplete();
    }

    /** What a subclass reports; each call goes to the listener set now, if any. */
    public final class Events {
        /**
         * Private, so the only instance is the one BasePlayer makes.
         */
        private Events() {
        }

        public void onPrepare() {
            // The listener is read once into a local because the volatile field may become null
            // between the check and the call. The same applies below.
            PlayerListener l = playerListener;
            if (l != null) l.onStartPrepare();
        }

        public void onPrepared() {
            PlayerListener l = playerListener;
            if (l != null) l.onPreparedAndStart();
        }

        public void onPaused() {
            PlayerListener l = playerListener;
            if (l != null) l.onBeginDoPause();
        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            PlayerListener l = playerListener;
            if (l != null) l.onPlayerStateChanged(playWhenReady, playbackState);
        }

        public void onError(String tag, String msg) {
            PlayerListener l = playerListener;
            if (l != null) l.onError(tag, msg);
        }

        public void onCompletion() {
            PlayerListener l = playerListener;
            if (l != null) l.onComplete();
        }
    }

    protected final State playbackStateIdle = State.IDLE;
    /** Set from prepare until the first READY or the end of that prepare. */
    protected volatile boolean preparing;
    private volatile PlayerListener playerListener;
    /**
     * A single Events instance, so subclasses may keep it. Its calls follow setPlayerListener
     * changes.
     */
    private final Events events = new Events();

    public void initPlayer() {
        // A fresh init never starts as preparing, whatever the last prepare left.
        preparing = false;
    }

    public void setPlayerListener(PlayerListener listener) {
        // null silences every event.
        playerListener = listener;
    }

    public Events getPlayerListener() {
        return events;
    }

    public boolean isPreparing() {
        return preparing;
    }

    /** Plays the addresses one after another. */
    public abstract void play(List<String> urls);

    /** @return whether it was playing and is now pausing */
    public abstract boolean pause();

    public abstract void setPlayWhenReady(boolean play);

    /** @return whether it held a stream, which it now lets go */
    public abstract boolean stop();

    public abstract void reset();

    public abstract void release();

    /** Whether it holds a stream that play and pause can act on (neither idle nor ended). */
    public abstract boolean canPlayOrPausePlayer();

    /** Whether it is set to play. */
    public abstract boolean isPlaying();

    /** Whether it is set to play and ready: sound comes. */
    public abstract boolean getPlayWhenReady();

    public abstract int getPlaybackState();

    public abstract long getCurrentPlayPosition();

    public abstract long getDuration();

    public abstract void seekTo(long positionMs);

    public abstract void setMaxVolume(float volume);

    public abstract void setToastWhenError(boolean toast);
}
