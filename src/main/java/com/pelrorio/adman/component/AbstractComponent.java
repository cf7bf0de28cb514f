/*
 * Registers components with an AdmanApi's event bus. attach stores the context and adds this
 * object as a listener for each type from getEvents at getPriority. detach relies on that stored
 * context to remove the listeners and then clears it.
 */
package com.pelrorio.adman.component;

import com.pelrorio.adman.AdmanApi;
import com.pelrorio.adman.event.EventListener;
import com.pelrorio.adman.event.EventType;

public abstract class AbstractComponent implements Component {
    private AdmanApi adContext;

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void attach(AdmanApi context) {
        adContext = context;

        for (EventType eventType : getEvents()) {
            // The cast requires any subclass that returns event types to also implement
            // EventListener.
            adContext.getEventBus().addListener(eventType, (EventListener) this, getPriority());
        }
    }

    @Override
    public void detach() {
        for (EventType eventType : getEvents()) {
            adContext.getEventBus().removeListener(eventType, (EventListener) this);
        }

        adContext = null;
    }

    protected AdmanApi getAdContext() {
        return adContext;
    }
}
