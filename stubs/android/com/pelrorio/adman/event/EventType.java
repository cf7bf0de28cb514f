package com.pelrorio.adman.event;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the kind of an event, under which listeners
 * are added.
 */
public final class EventType {
    private final String name;

    public EventType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
