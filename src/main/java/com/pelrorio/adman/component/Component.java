/*
 * Contract for components that attach to an AdmanApi context and declare a name, event types and
 * priority.
 */
package com.pelrorio.adman.component;

import com.pelrorio.adman.AdmanApi;
import com.pelrorio.adman.event.EventType;

public interface Component {
    void attach(AdmanApi context);

    String getName();
    EventType[] getEvents();
    void detach();
    int getPriority();
}
