package com.pelrorio.adman.event;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the events of an ad's life (ready, none,
 * started, completed).
 */
public class AdmanEvent extends Event {
    public static final EventType TYPE = new EventType("adman");

    private final Type type;

    public AdmanEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public EventType getEventType() {
        return TYPE;
    }

    @Override
    protected void notify(EventListener listener) {
        ((Listener) listener).onAdmanEvent(this);
    }

    public enum Type {
        READY, NONE, STARTED, COMPLETED
    }

    public interface Listener extends EventListener {
        void onAdmanEvent(AdmanEvent event);
    }
}
