package com.eldedor.android.mediation.impl;

import android.view.View;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the media view of a native ad.
 */
public interface ISSPMedia {
    View getMediaView();

    boolean supportCut();

    void loadMedia();

    void recycle();
}
