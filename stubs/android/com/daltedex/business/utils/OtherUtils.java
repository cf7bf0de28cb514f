package com.daltedex.business.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the business SDK's store helper, which can't be had: opens the app store's page of
 * a package; without a store app nothing opens.
 */
public final class OtherUtils {
    private OtherUtils() {
    }

    public static void startToStoreByPkg(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no store app
        }
    }
}
