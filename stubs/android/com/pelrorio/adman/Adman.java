package com.pelrorio.adman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrorio.adman.event.AdmanEvent;
import com.pelrorio.adman.event.EventDispatcher;
import com.pelrorio.adman.view.BaseAdmanView;
import com.pelrorio.adman.voice.AdmanVoice;
import com.pelrorio.vast.model.VastInline;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the ad player. There is no ad server, so it
 * never has an ad: every request ends, on the main thread, in AdmanEvent NONE, and there is nothing
 * to play.
 */
public class Adman implements IAdman, AdmanApi {
    private static final String VERSION = "7.15.2";

    private final Context context;
    private final AdRequest request;
    private final EventDispatcher eventBus = new EventDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Adman(Context context, AdRequest request) {
        this.context = context;
        this.request = request;
    }

    public void addModule(BaseAdmanView view) {
        view.defineIds();
    }

    public void addModule(AdmanVoice voice) {
    }

    @Override
    public EventDispatcher getEventBus() {
        return eventBus;
    }

    @Override
    public void preload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventBus.dispatch(new AdmanEvent(AdmanEvent.Type.NONE));
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public AdRequest getRequest() {
        return request;
    }

    @Override
    public VastInline getCurrentAd() {
        return null;
    }

    @Override
    public List<VastInline> getAds() {
        return Collections.emptyList();
    }

    @Override
    public UserId getUserId() {
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
