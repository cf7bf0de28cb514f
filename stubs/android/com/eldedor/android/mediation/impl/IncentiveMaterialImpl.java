package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IMaterial;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the base of a rewarded video ad.
 * The host code sets no listener on it, so its events go nowhere.
 */
public abstract class IncentiveMaterialImpl implements IMaterial {
    public abstract boolean show(Context context);

    public abstract void destroy();

    public abstract int getMaterialType();

    protected void onRewarded(float amount, String currency) {
    }

    protected void onDismiss() {
    }

    protected void onSSPShown() {
    }

    protected void onClose() {
    }

    protected void onClick() {
    }
}
