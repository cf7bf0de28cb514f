package com.pelrorio.vast;

import com.pelrorio.core.net.Callback;
import com.pelrorio.vast.model.VastAd;
import com.pelrorio.vast.model.VastResponse;

import java.util.Collections;

/**
 * Stand-in for the voice-ad SDK, which can't be had: its VAST loader. There is no ad server, so
 * every load answers with no ads.
 */
public class VastManager {
    public void load(String url, Callback<VastResponse> callback) {
        callback.onSuccess(new VastResponse(Collections.<VastAd>emptyList()));
    }
}
