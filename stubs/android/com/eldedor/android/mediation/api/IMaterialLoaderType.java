package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the kind of a mediation loader.
 */
public interface IMaterialLoaderType {
    String getName();
}
