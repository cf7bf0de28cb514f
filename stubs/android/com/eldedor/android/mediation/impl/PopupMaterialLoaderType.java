package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the interstitial loaders.
 */
public enum PopupMaterialLoaderType implements IMaterialLoaderType {
    applovin, facebook;

    @Override
    public String getName() {
        return "popup_" + name();
    }
}
