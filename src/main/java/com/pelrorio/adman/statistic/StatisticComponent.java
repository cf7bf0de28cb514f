/*
 * Reports ad request progress to the statistics server. It listens for request events on the bus
 * and maps FAILED, SUCCESS and LOAD to request_error, fetched and request. The shared
 * StatisticSender sends these with the attached context. Other types, such as NONE, send nothing.
 */
package com.pelrorio.adman.statistic;

import com.pelrorio.adman.component.AbstractComponent;
import com.pelrorio.adman.event.EventType;
import com.pelrorio.adman.event.RequestEvent;

public class StatisticComponent extends AbstractComponent implements RequestEvent.RequestEventListener {

    public static final String STATISTIC_NAME = "statistic";
    private StatisticSender sender;

    public StatisticComponent() {
        sender = new StatisticSender();
    }

    @Override
    public String getName() {
        return STATISTIC_NAME;
    }

    /**
     * Uses a fresh sender rather than the shared field; either way send needs an attached context.
     */
    public void sendLoad() {
        (new StatisticSender()).send(getAdContext(), "load");
    }

    public void send(String event) {
        sender.send(getAdContext(), event);
    }

    @Override
    public void onRequestEvent(RequestEvent event) {
        String eventName = null;
        switch (event.getType()) {
            case FAILED:
                eventName = "request_error";
                break;
            case SUCCESS:
                eventName = "fetched";
                break;
            case LOAD:
                eventName = "request";
                break;
        }

        if(eventName != null) {
            send(eventName);
        }
    }

    @Override
    public EventType[] getEvents() {
        return new EventType[] {RequestEvent.REQUEST_EVENT};
    }
}
