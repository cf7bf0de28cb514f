package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the rewarded-video loaders.
 */
public enum IncentiveMaterialLoaderType implements IMaterialLoaderType {
    applovin;

    @Override
    public String getName() {
        return "incentive_" + name();
    }
}
