/*
 * Splash screen that opens MainActivity once two conditions hold: GDPR was processed, and the
 * entry-material request reported any outcome. The GDPR accept callback and each material callback
 * set their flag and call onInitAction, which runs goToMainIfReady, so whichever arrives second
 * does the launch. Cancelling GDPR finishes the splash instead. When the feature window is shown,
 * onCreate, onResume and onDestroy skip their splash work. recordUsage attaches first-start,
 * upgrade and new-user flags to each usage event.
 */
package com.fm.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;
import com.daltedex.privacywrapper.GdprWrapper;
import com.fm.app.config.AppSwitches;
import com.fm.manager.RecommendDataMgr;
import com.fm.util.SettingPref;
import com.live.radio.pop.music.fm.free.R;
import com.evrelia.common.UsageRecorder;
import com.evrelia.common.app.CommonApplication;
import com.evrelia.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class SplashActivity extends SuperLaunchAct {

    private static final String TAG = "vz-SplashActivity";

    private View rootFlyoutView;
    private AccountConfig.MaterialBean enterMaterial = null;

    /**
     * Set only by shouldFinish, so onCreate sees it true only if shouldFinish ran before that
     * check, for example during super.onCreate.
     */
    private boolean finishRequested;
    /**
     * gdprAccepted and materialReady must both be true before MainActivity is launched.
     */
    private boolean gdprAccepted;
    private boolean materialReady;
    private Boolean cachedFlag = null;

    private static final int STEP_GDPR = 1;
    private static final int STEP_MATERIAL = 2;
    private static final int STEP_INIT = 4;
    private static final int STEP_READY = 5;
    private static final long MAX_WAIT_MILLIS = 5000;
    private static final long MIN_DISPLAY_MILLIS = 800;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the feature window shown, none of the splash setup below runs.
        if (!isFeatureWindowShown()) {
            recordUsage("APP/SPLASH_ACT_ONCREATE");

            // Clears the flag and returns early, so no layout is set and no GDPR flow starts.
            if (finishRequested) {
                finishRequested = false;
                finish();
                recordUsage("APP/SPLASH_ACT_BBASE_FINISH");
                LogUtils.logDebug(TAG, "onCreate#shouldFinish");
                return;
            }

            AppSwitches.AbTestConfig.INSTANCE.initOnLaunch();
            AppSwitches.AbTestConfig.INSTANCE.refreshOnLaunch();
            RecommendDataMgr.INSTANCE.loadData((Function1) null);
            setContentView(R.layout.activity_splash);
            rootFlyoutView = findViewById(R.id.root_flyout);
            UsageRecorder.recordEvent("/PAGE_SPLASH_SHOW");
            // Starts the GDPR flow, whose accept provides one of the two launch conditions.
            tryShowGdpr();
            LogUtils.logDebug(TAG, "onCreate#executeToEnd");
        }

    }

    private void tryShowGdpr() {
        GdprWrapper.Companion.getInstance(this).tryShowingGdpr(this, this, new GdprWrapper.OnDefaultGdprListener() {
            @Override
            public void onGdprProcessed() {
                recordUsage("APP/SPLASH_ACT_GDPR_ACCEPT");
                // The flag is set before onInitAction, so the readiness check sees this
                // acceptance.
                gdprAccepted = true;
                onInitAction();
            }

            @Override
            public void onCancel() {
                recordUsage("APP/SPLASH_ACT_GDPR_CANCEL");
                // isDestroyed exists only from API 17, so older devices check isFinishing alone
                // before finishing.
                if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {
                    finish();
                }
            }

            @Override
            public void onClickLink() {
                recordUsage("APP/SPLASH_ACT_GDPR_LINK_CLICK");
            }
        });
    }


    private void onInitAction() {
        recordUsage("APP/SPLASH_ACT_INIT_ACTION");
        goToMainIfReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFeatureWindowShown()) {
            recordUsage("APP/SPLASH_ACT_ONRESUME");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GdprWrapper.Companion.getInstance(this).onLaunchStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean isCustomSplashEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFeatureWindowShown()) {
            // Later events read this value back through getSplashActFirstStart in recordUsage.
            SettingPref.INSTANCE.setSplashActFirstStart(false);
            GdprWrapper.Companion.getInstance(this).onLaunchDestory();
            LogUtils.logDebug(TAG, "onDestroy.begin...");

        }
    }


    private void goToMainIfReady() {
        // Example: the material request fails first, so materialReady is true but gdprAccepted is
        // false and nothing happens; once GDPR is accepted, both are true and MainActivity opens.
        if (gdprAccepted && materialReady) {
            bbase.log(TAG, "readyToGo1");
            launchMainActivity();
        }
    }

    private void launchMainActivity() {
        recordUsage("APP/SPLASH_ACT_GOTO_MAIN_ACT");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // The launch intent's data URI is passed on, so MainActivity receives the same link, and
        // finish removes the splash from the back stack.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isEnterMaterialMaterialEnable() {
        return false;
    }

    @Override
    public AccountConfig.MaterialBean getEnterMaterial() {
        return enterMaterial;
    }

    @Override
    public void enterMaterialRequestSuccess() {
        // Success, failure and a disabled minimum timeout all count as ready, so every material
        // outcome unblocks the launch.
        materialReady = true;
        onInitAction();
    }

    @Override
    public void enterMaterialRequestFail() {
        materialReady = true;
        onInitAction();
    }

    @Override
    public void enterMaterialDisableMinTimeOut() {
        materialReady = true;
        onInitAction();
    }

    @Override
    public void shouldFinish() {
        // Besides setting the flag, this also runs the readiness check, which launches
        // MainActivity only if both conditions already hold.
        finishRequested = true;
        onInitAction();
    }

    public static void recordUsage(String event) {
        Map<String, String> meta = new HashMap<>();
        meta.put("firstStartSplash", String.valueOf(SettingPref.INSTANCE.getSplashActFirstStart()));
        meta.put("isUpgradeUser", String.valueOf(SettingPref.INSTANCE.isUpgradeUser()));
        // isNewUserAndFirstStart is true only when CommonApplication.startTime is above zero.
        meta.put("isNewUserAndFirstStart", String.valueOf(CommonApplication.startTime > 0));
        bbase.usage().record(event, meta);
    }

    /**
     * Records the same flags as recordUsage, plus the given duration.
     */
    public static void recordUsageWithDuration(String event, long duration) {
        Map<String, String> meta = new HashMap<>();
        meta.put("durationSplashToMainAct", String.valueOf(duration));
        meta.put("firstStartSplash", String.valueOf(SettingPref.INSTANCE.getSplashActFirstStart()));
        meta.put("isUpgradeUser", String.valueOf(SettingPref.INSTANCE.isUpgradeUser()));
        meta.put("isNewUserAndFirstStart", String.valueOf(CommonApplication.startTime > 0));
        bbase.usage().record(event, meta);
    }
}
