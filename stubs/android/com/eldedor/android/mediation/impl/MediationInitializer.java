package com.eldedor.android.mediation.impl;

import android.content.Context;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the host's context, set when the
 * business SDK is initialized (bbase.Ext.initBBaseApp).
 */
public final class MediationInitializer {
    public static Context hostContext;

    private MediationInitializer() {
    }
}
