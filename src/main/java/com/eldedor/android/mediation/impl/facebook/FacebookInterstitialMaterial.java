package com.eldedor.android.mediation.impl.facebook;

import com.facebook.ads.InterstitialAd;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

class FacebookInterstitialMaterial extends PopupMaterialImpl {

  private InterstitialAd interstitialAd;

  FacebookInterstitialMaterial(InterstitialAd interstitialAd) {
    this.interstitialAd = interstitialAd;
  }

  @Override
  public void showAsPopup() {
    try {
      if (interstitialAd != null) {
        interstitialAd.show();
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
    }
  }

  @Override
  public int getMaterialType() {
    return 2;
  }

  @Override
  public void destroy() {
    if (interstitialAd != null) {
      try {
        interstitialAd.destroy();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
      interstitialAd = null;
    }
  }
}
