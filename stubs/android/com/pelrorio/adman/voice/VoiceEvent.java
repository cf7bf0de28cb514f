package com.pelrorio.adman.voice;

import com.pelrorio.adman.event.Event;
import com.pelrorio.adman.event.EventListener;
import com.pelrorio.adman.event.EventType;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the events of the voice-response step of an
 * ad. With no ad, none is ever sent.
 */
public class VoiceEvent extends Event {
    public static final EventType TYPE = new EventType("voice");

    private final Type type;
    private final String text;
    private final VoiceResponse response;

    public VoiceEvent(Type type, String text, VoiceResponse response) {
        this.type = type;
        this.text = text;
        this.response = response;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public VoiceResponse getResponse() {
        return response;
    }

    @Override
    public EventType getEventType() {
        return TYPE;
    }

    @Override
    protected void notify(EventListener listener) {
        ((Listener) listener).onVoiceEvent(this);
    }

    public enum Type {
        UPDATE, RESPONSE, STOP
    }

    public interface Listener extends EventListener {
        void onVoiceEvent(VoiceEvent event);
    }
}
