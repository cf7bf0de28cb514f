package com.pelrorio.vast.model;

/**
 * Stand-in for the voice-ad SDK, which can't be had: an ad of a VAST answer.
 */
public class VastAd {
    public final String type;
    public final String id;

    public VastAd(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
