package com.pelrorio.adman;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the ad server regions. There is no ad or
 * statistics server here, so their addresses are empty.
 */
public enum Region {
    GLOBAL(""), EUROPE("");

    public final String statServer;
    public final String adServer;

    Region(String server) {
        this.statServer = server;
        this.adServer = server;
    }
}
