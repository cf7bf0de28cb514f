/*
 * Starts the main activity from any context; a null context is ignored.
 */
package com.evrelia.common.launcher;

import android.content.Context;
import android.content.Intent;

import com.fm.act.MainActivity;

public class MainActivityLauncher {
    public static void startMainActivity(Context context) {
        if(context != null) {
            // The application context is not an activity, so the NEW_TASK flag below is required.
            context = context.getApplicationContext();
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
