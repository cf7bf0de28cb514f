package com.pelrorio.adman.event;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the events of an ad request.
 */
public class RequestEvent extends Event {
    public static final EventType REQUEST_EVENT = new EventType("request");

    public final Map<String, String> variables;
    public final List<?> ads;
    private final Type type;

    public RequestEvent(Type type) {
        this(type, new HashMap<String, String>(), Collections.emptyList());
    }

    public RequestEvent(Type type, Map<String, String> variables) {
        this(type, variables, Collections.emptyList());
    }

    public RequestEvent(Type type, List<?> ads) {
        this(type, new HashMap<String, String>(), ads);
    }

    private RequestEvent(Type type, Map<String, String> variables, List<?> ads) {
        this.type = type;
        this.variables = variables;
        this.ads = ads;
    }

    public Type getType() {
        return type;
    }

    @Override
    public EventType getEventType() {
        return REQUEST_EVENT;
    }

    @Override
    protected void notify(EventListener listener) {
        ((RequestEventListener) listener).onRequestEvent(this);
    }

    public enum Type {
        LOAD, SUCCESS, FAILED, NONE
    }

    public interface RequestEventListener extends EventListener {
        void onRequestEvent(RequestEvent event);
    }
}
