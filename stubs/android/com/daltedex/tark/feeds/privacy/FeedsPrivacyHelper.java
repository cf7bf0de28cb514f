package com.daltedex.tark.feeds.privacy;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.bbase;
import com.daltedex.business.config.IBConfig;
import com.daltedex.tark.privacy.IRegionURL;

/**
 * Stand-in for the maker's privacy-settings screen, which can't be had. Showing it opens the
 * host's privacy policy address (IBConfig.getPrivacyPolicyURL) in a browser.
 */
public final class FeedsPrivacyHelper {
    private static final FeedsPrivacyHelper INSTANCE = new FeedsPrivacyHelper();

    private Application application;

    private FeedsPrivacyHelper() {
    }

    public static FeedsPrivacyHelper getIns() {
        return INSTANCE;
    }

    public void initialize(Application application, Callback callback) {
        this.application = application;
    }

    public void showFeedsPrivacy() {
        IBConfig config = bbase.ibc();
        IRegionURL url = config == null ? null : config.getPrivacyPolicyURL();
        if (application == null || url == null || url.getOther() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.getOther()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no browser
        }
    }

    /** The host's privacy callback type; the stand-in has no privacy events to tell it of. */
    public interface Callback {
    }
}
