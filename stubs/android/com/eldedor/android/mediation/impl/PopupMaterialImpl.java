package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/**
 * Stand-in for the maker's ad-mediation SDK, which can't be had: the base of an interstitial ad,
 * which tells the host's listeners of its clicks and its closing.
 */
public abstract class PopupMaterialImpl implements IPopupMaterial {
    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        closeListener = listener;
    }

    /**
     * How long a loaded ad may wait to be shown: one hour unless the network says otherwise.
     */
    public long getDefaultExpireTime() {
        return 3600000L;
    }

    public abstract void destroy();

    public abstract int getMaterialType();

    public void onSSPShown() {
    }

    public void onClick() {
        if (clickListener != null) {
            clickListener.onMaterialClick();
        }
    }

    public void onClose() {
        if (closeListener != null) {
            closeListener.onMaterialClose();
        }
    }
}
