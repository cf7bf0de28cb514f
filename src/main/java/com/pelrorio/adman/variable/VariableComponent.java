/*
 * Injects a fixed set of extra request variables. On each LOAD request event it copies its map
 * into the event's variables, overwriting keys already there. Other event types are ignored.
 */
package com.pelrorio.adman.variable;

import com.pelrorio.adman.component.AbstractComponent;
import com.pelrorio.adman.event.EventType;
import com.pelrorio.adman.event.RequestEvent;

import java.util.HashMap;
import java.util.Map;

public class VariableComponent extends AbstractComponent implements RequestEvent.RequestEventListener {

    public static final String VARIABLE_NAME = "variable";
    public final Map<String, String> variables;

    /**
     * The map is stored as given, so later changes by the caller or through the public field
     * affect subsequent loads.
     */
    public VariableComponent(Map<String, String> variables) {
        this.variables = variables;
    }

    public VariableComponent() {
        this(new HashMap<String, String>());
    }

    @Override
    public String getName() {
        return VARIABLE_NAME;
    }

    @Override
    public void onRequestEvent(RequestEvent event) {
        switch (event.getType()) {
            case LOAD:
                event.variables.putAll(variables);
                break;
        }
    }

    @Override
    public EventType[] getEvents() {
        return new EventType[] {RequestEvent.REQUEST_EVENT};
    }
}
