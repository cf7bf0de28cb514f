package com.pelrorio.adman;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the ad type of a request.
 */
public enum Type {
    VOICE("voice");

    public final String id;

    Type(String id) {
        this.id = id;
    }
}
