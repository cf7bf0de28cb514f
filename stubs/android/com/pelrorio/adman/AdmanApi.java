package com.pelrorio.adman;

import android.content.Context;

import com.pelrorio.adman.event.EventDispatcher;
import com.pelrorio.vast.model.VastInline;

import java.util.List;

/**
 * Stand-in for the voice-ad SDK, which can't be had: what the SDK's components read of the ad
 * player.
 */
public interface AdmanApi {
    EventDispatcher getEventBus();

    String getVersion();

    AdRequest getRequest();

    VastInline getCurrentAd();

    List<VastInline> getAds();

    UserId getUserId();

    Context getContext();
}
