package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMaterialLoaderType;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the base of a mediation loader for
 * one ad placement. It logs what its network delivered; the business SDK stand-in never starts a
 * loader.
 */
public abstract class LoadImpl {
    private static final String TAG = "LoadImpl";

    protected final String mPlacement;

    public LoadImpl(int position, String placement) {
        this.mPlacement = placement;
    }

    public abstract void requestMediation(Context context, int count);

    public abstract IMaterialLoaderType getLoaderType();

    public abstract int getSSPId();

    public abstract void onTimeOut();

    public abstract long getMaxTimeOutTime();

    public abstract boolean supportTimeOut();

    protected void onLoadSucceed(IMaterial material) {
        Log.d(TAG, getLoaderType().getName() + " " + mPlacement + " loaded");
    }

    protected void onLoadFailed(int errorCode) {
        onLoadFailed(String.valueOf(errorCode));
    }

    protected void onLoadFailed(String message) {
        Log.d(TAG, getLoaderType().getName() + " " + mPlacement + " failed: " + message);
    }
}
