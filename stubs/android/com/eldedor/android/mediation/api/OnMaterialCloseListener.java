package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the ad close listener.
 */
public interface OnMaterialCloseListener {
    void onMaterialClose();
}
