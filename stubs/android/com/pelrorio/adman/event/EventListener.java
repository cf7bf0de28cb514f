package com.pelrorio.adman.event;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the common type of its event listeners.
 */
public interface EventListener {
}
