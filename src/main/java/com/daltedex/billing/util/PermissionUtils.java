/*
 * Reports whether a permission is granted. Below API 23 it always reports true without checking.
 */
package com.daltedex.billing.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context fails here, before the version check. On API 23 and above, an empty
        // permission list makes permissions[0] throw.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        boolean hasAllPermissions = true;
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the first permission is checked.
            int result = ContextCompat.checkSelfPermission(context, permissions[0]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
            }
        }
        return hasAllPermissions;
    }

}
