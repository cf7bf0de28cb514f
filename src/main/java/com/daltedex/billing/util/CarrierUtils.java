/*
 * Reads the mobile country code as the first three characters of the SIM subscriber id. It returns
 * 0 when READ_PHONE_STATE is not granted, when the telephony service or the id is missing, when
 * the id is shorter than three characters, or when those characters do not parse as a number.
 */
package com.daltedex.billing.util;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierUtils {

    private static final String TAG = CarrierUtils.class.getSimpleName();

    public static int getMcc(Context context) {
        int mcc = 0;
        // hasPermissions throws IllegalArgumentException for a null context, so a null context
        // never reaches the default of 0.
        if (PermissionUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String subscriberId = tm.getSubscriberId();
                if (subscriberId != null) {
                    // For example, an id beginning "123456" gives "123", which parses to 123; an
                    // id of "12" gives null, and mcc stays 0.
                    String mccStr = subscriberId.length() >= 3 ? subscriberId.substring(0, 3) : null;
                    if (mccStr != null) {
                        try {
                            mcc = Integer.parseInt(mccStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return mcc;
    }
}
