package com.pelrorio.vast;

import org.w3c.dom.Node;

/**
 * Stand-in for the voice-ad SDK, which can't be had: an Extension element of a VAST ad.
 */
public class VastExtension {
    public final Node node;

    public VastExtension(Node node) {
        this.node = node;
    }
}
