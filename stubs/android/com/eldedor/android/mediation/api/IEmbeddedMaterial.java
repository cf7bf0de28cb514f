package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: a native ad.
 */
public interface IEmbeddedMaterial extends IMaterial {
}
