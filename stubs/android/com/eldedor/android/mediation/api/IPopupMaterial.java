package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: an interstitial ad.
 */
public interface IPopupMaterial extends IMaterial {
    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void showAsPopup();
}
