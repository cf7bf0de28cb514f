package com.pelrorio.adman.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the voice-ad SDK, which can't be had: its event bus. Listeners of an event's kind
 * hear it in the order of their priority, highest first.
 */
public class EventDispatcher {
    private static final int DEFAULT_PRIORITY = 1;

    private final Map<EventType, List<Entry>> listeners = new HashMap<>();

    public synchronized void addListener(EventType type, EventListener listener, int priority) {
        List<Entry> entries = listeners.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            listeners.put(type, entries);
        }
        for (Entry entry : entries) {
            if (entry.listener == listener) {
                return;
            }
        }
        int index = 0;
        while (index < entries.size() && entries.get(index).priority >= priority) {
            index++;
        }
        entries.add(index, new Entry(listener, priority));
    }

    public void addListener(EventType type, EventListener listener) {
        addListener(type, listener, DEFAULT_PRIORITY);
    }

    public synchronized void removeListener(EventType type, EventListener listener) {
        List<Entry> entries = listeners.get(type);
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).listener == listener) {
                entries.remove(i);
                return;
            }
        }
    }

    public void dispatch(Event event) {
        List<Entry> entries;
        synchronized (this) {
            List<Entry> current = listeners.get(event.getEventType());
            entries = current == null ? new ArrayList<Entry>() : new ArrayList<>(current);
        }
        for (Entry entry : entries) {
            event.notify(entry.listener);
        }
    }

    private static final class Entry {
        final EventListener listener;
        final int priority;

        Entry(EventListener listener, int priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }
}
