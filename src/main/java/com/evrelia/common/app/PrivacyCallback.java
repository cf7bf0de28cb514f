package com.evrelia.common.app;

import android.content.Context;

import com.daltedex.tark.feeds.privacy.FeedsPrivacyHelper;

/**
 * The app's callback for the privacy-settings helper, handed to FeedsPrivacyHelper.initialize.
 */
public class PrivacyCallback implements FeedsPrivacyHelper.Callback {
    /**
     * The context is not stored, so this callback holds no reference to it.
     */
    public PrivacyCallback(Context context) {
    }
}
