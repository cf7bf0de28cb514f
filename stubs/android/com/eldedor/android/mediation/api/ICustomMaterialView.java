package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the type of a host's native-ad
 * view template.
 */
public interface ICustomMaterialView {
}
