package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the native-ad loaders.
 */
public enum EmbeddedMaterialLoaderType implements IMaterialLoaderType {
    facebook;

    @Override
    public String getName() {
        return "embedded_" + name();
    }
}
