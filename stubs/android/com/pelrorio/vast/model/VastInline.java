package com.pelrorio.vast.model;

/**
 * Stand-in for the voice-ad SDK, which can't be had: an inline ad of a VAST answer.
 */
public class VastInline extends VastAd {
    public VastInline(String id) {
        super("inline", id);
    }
}
