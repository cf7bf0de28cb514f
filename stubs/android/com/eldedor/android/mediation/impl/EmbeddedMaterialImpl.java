package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.util.List;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the base of a native ad, whose
 * texts, images and views the adapter of each network supplies.
 */
public abstract class EmbeddedMaterialImpl implements IEmbeddedMaterial {
    /**
     * The usual shape of a native ad's cover image (1.91:1), for an ad that gives none.
     */
    private static final float DEFAULT_HEIGHT_WIDTH_RATIO = 1f / 1.91f;

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public float getHeightWidthRatio() {
        return DEFAULT_HEIGHT_WIDTH_RATIO;
    }

    public abstract String getActionTitle();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract ISSPMedia getMedia(Context context);

    public abstract boolean registerView(Context context, View view);

    public abstract boolean registerView(Context context, View view, List<View> clickableViews);

    public abstract void unRegisterView();

    public abstract void setUpExtraLogo(View v);

    public abstract int getMaterialType();

    public abstract void destroy();

    public void onClick() {
    }

    public void onSSPShown() {
    }
}
