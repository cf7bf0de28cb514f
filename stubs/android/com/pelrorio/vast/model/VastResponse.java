package com.pelrorio.vast.model;

import java.util.List;

/**
 * Stand-in for the voice-ad SDK, which can't be had: a VAST answer.
 */
public class VastResponse {
    public final List<VastAd> ads;

    public VastResponse(List<VastAd> ads) {
        this.ads = ads;
    }
}
