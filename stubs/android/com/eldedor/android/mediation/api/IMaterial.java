package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: an ad ("material").
 * No ad fills here, so none is ever made.
 */
public interface IMaterial {
}
