package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IMaterialLoaderType;

import java.util.List;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the base of a mediation loader for
 * one ad placement. It logs what its network delivered and keeps the ads in MaterialRegistry; the
 * business SDK stand-in never starts a loader.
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
        MaterialRegistry.add(material);
        Log.d(TAG, getLoaderType().getName() + " " + mPlacement + " loaded");
    }

    protected void onLoadSucceed(List<? extends IMaterial> materials) {
        for (IMaterial material : materials) {
            onLoadSucceed(material);
        }
    }

    protected void onLoadFailed(int errorCode, String message) {
        onLoadFailed(errorCode + " " + message);
    }

    protected void recordErrorCode(String key, int errorCode) {
        Log.d(TAG, getLoaderType().getName() + " " + key + "=" + errorCode);
    }

    public void startCTAActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    protected void onLoadFailed(int errorCode) {
        onLoadFailed(String.valueOf(errorCode));
    }

    protected void onLoadFailed(String message) {
        Log.d(TAG, getLoaderType().getName() + " " + mPlacement + " failed: " + message);
    }
}
