package com.fm.bean;

/**
 * A station handed out by fm/luck_radio to be played silently as a health check.
 */
public class FMCheckStationBean extends StationBean {
    /**
     * The URL the check plays; null if the reply omits it.
     */
    private String playAddress;

    public String getPlayAddress() {
        return playAddress;
    }
}
