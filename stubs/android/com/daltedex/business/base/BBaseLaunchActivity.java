package com.daltedex.business.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the business SDK's launch (splash) Activity base, which can't be had. On create it
 * offers the launch intent to handleIntent; when a subclass handles it, shouldFinish() tells the
 * subclass to finish. Otherwise, right after onCreate, it reports the enter ad: there is no ad
 * here, so the request fails (or, when the subclass disables the enter material, the wait for it
 * ends at once) and the splash goes on.
 */
public class BBaseLaunchActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable reportEnterMaterial = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (isEnterMaterialMaterialEnable()) {
                enterMaterialRequestFail();
            } else {
                enterMaterialDisableMinTimeOut();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handleIntent(getIntent())) {
            shouldFinish();
            return;
        }
        handler.post(reportEnterMaterial);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(reportEnterMaterial);
        super.onDestroy();
    }

    /** @return true when the intent was handled here and the launch screen should finish. */
    public boolean handleIntent(Intent intent) {
        return false;
    }

    public boolean isEnterMaterialMaterialEnable() {
        return false;
    }

    public AccountConfig.MaterialBean getEnterMaterial() {
        return null;
    }

    public void enterMaterialRequestSuccess() {
    }

    public void enterMaterialRequestFail() {
    }

    public void enterMaterialDisableMinTimeOut() {
    }

    public void shouldFinish() {
    }
}
