package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the ad click listener.
 */
public interface OnMaterialClickListener {
    void onMaterialClick();
}
