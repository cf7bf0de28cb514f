package com.pelrorio.adman.view;

import android.content.Context;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the ad's player view, whose layouts and view
 * ids the host defines in defineIds(). With no ad it is never shown.
 */
public abstract class BaseAdmanView {
    protected final Context context;
    protected int landscapeLayoutId;
    protected int portraitLayoutId;
    protected int bannerId;
    protected int restartId;
    protected int playId;
    protected int pauseId;
    protected int leftId;
    protected int closeId;

    public BaseAdmanView(Context context) {
        this.context = context;
    }

    /** Sets the layout and view ids. */
    public abstract void defineIds();
}
