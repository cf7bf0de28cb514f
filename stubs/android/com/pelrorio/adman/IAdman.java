package com.pelrorio.adman;

import com.pelrorio.adman.event.EventDispatcher;

/**
 * Stand-in for the voice-ad SDK, which can't be had: what the host does with an ad player.
 */
public interface IAdman {
    EventDispatcher getEventBus();

    /** Requests an ad; the answer comes as an AdmanEvent (READY, or NONE when there is no ad). */
    void preload();

    void start();

    void play();

    void pause();

    boolean isPlaying();
}
