package com.eldedor.android.mediation.api;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the callback of an ad request.
 */
public interface LoadMaterialCallBack {
    void onFinished();

    void onFailed();
}
