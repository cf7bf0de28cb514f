package com.daltedex.tark.serverlocating;

import com.daltedex.business.config.ServerLocatorAssist;

import java.net.URI;

/**
 * Stand-in for the maker's server locator, which can't be had. Once initialized it gives the
 * host (and port) of the one API host setting, the system property "fm.api.host", so that the
 * CDN files come from the same local server as the API.
 */
public final class ServerLocator {
    private static final String HOST_PROPERTY = "fm.api.host";
    private static final String DEFAULT_HOST = "http://localhost:8080/";

    private static ServerLocatorAssist assist;

    private ServerLocator() {
    }

    public static synchronized void initialize(ServerLocatorAssist serverLocatorAssist) {
        assist = serverLocatorAssist;
    }

    /** @throws IllegalStateException before initialize */
    public static synchronized String getCDNServerAddress() {
        if (assist == null) {
            throw new IllegalStateException("ServerLocator is not initialized");
        }
        return URI.create(System.getProperty(HOST_PROPERTY, DEFAULT_HOST)).getRawAuthority();
    }
}
