package com.daltedex.business.func.hades;

import android.view.View;
import android.widget.ImageView;

import com.eldedor.android.mediation.api.ICustomMaterialView;

/**
 * Stand-in for the business SDK's native-ad view template, which can't be had: the views that a
 * host template hands to the ad service.
 */
public interface BBaseCustomView extends ICustomMaterialView {
    float widthHeightRatio();

    View getTitleView();

    View getBannerView();

    View getCTAView();

    View getIconView();

    View getDescriptionView();

    View getRootView();

    View getAdChoiceView();

    View getAdTagView();

    ImageView getFlurryBrandLogo();

    ImageView getOptOutView();
}
