package com.pelrorio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the voice-ad SDK, which can't be had: its audio player, on the platform's
 * MediaPlayer.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private final MediaPlayer player = new MediaPlayer();
    private final boolean autoPlay;
    private State state = State.PREPARING;
    private StateListener listener;

    public AudioPlayer(Context context, String url, boolean autoPlay) {
        this.autoPlay = autoPlay;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setState(State.ERROR);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
        if (listener != null && (state == State.ERROR || state == State.STOPPED)) {
            listener.onStateChange(state);
        }
    }

    public State getState() {
        return state;
    }

    public void pause() {
        if (state == State.PLAYING) {
            player.pause();
            setState(State.PAUSED);
        }
    }

    public void resume() {
        if (state == State.PAUSED || state == State.READY) {
            player.start();
            setState(State.PLAYING);
        }
    }

    public void stop() {
        if (state != State.STOPPED && state != State.ERROR) {
            player.release();
            setState(State.STOPPED);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(State.READY);
        if (autoPlay) {
            resume();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.release();
        setState(State.ERROR);
        return true;
    }

    private void setState(State newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChange(newState);
        }
    }

    public enum State {
        PREPARING, READY, PLAYING, PAUSED, STOPPED, ERROR
    }

    public interface StateListener {
        void onStateChange(State state);
    }
}
