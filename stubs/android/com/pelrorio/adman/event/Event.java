package com.pelrorio.adman.event;

/**
 * Stand-in for the voice-ad SDK, which can't be had: an event, which knows its kind and how to hand
 * itself to a listener of that kind.
 */
public abstract class Event {
    public abstract EventType getEventType();

    protected abstract void notify(EventListener listener);
}
