/*
 * Sets up the application on top of CommonApplication. It overrides the fixed settings the base
 * class reads, such as the app id, notification icon, debug and VIP flags, policy URLs, feedback
 * address and key list, and it runs startup work. onCreate brackets super.onCreate and
 * AppInitializer with start and end timestamps, recorded only in the main process. onAfterInit
 * starts the business modules between its own start and end timestamps, and registers the exit
 * fragment provider last.
 */
package com.evrelia.common;

import com.android.utils.hades.sdk.IIconAssist;
import com.daltedex.business.R;
import com.daltedex.business.bbase;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.business.func.material.exit.ExitMaterial;
import com.daltedex.tark.feeds.privacy.FeedsPrivacyHelper;
import com.daltedex.tark.privacy.IRegionURL;
import com.fm.db.ObjectBoxMgr;
import com.fm.fragment.ExitProgressFragment;
import com.fm.manager.AppInitTimeMgr;
import com.fm.manager.AppInitializer;
import com.fm.manager.CollectedNotifyManager;
import com.fm.manager.FMPlayCheckMgr;
import com.fm.player.PlayerServiceDelegate;
import com.fm.util.SettingPref;
import com.evrelia.common.app.CommonApplication;
import com.evrelia.common.app.PrivacyCallback;
import com.evrelia.common.app.ShortcutConfig;
import com.evrelia.common.utils.alarm.AdPollingTask;

import java.util.ArrayList;
import java.util.HashMap;

import me.yokeyword.fragmentation.Fragmentation;

public class MainApplication extends CommonApplication {
    @Override
    public void onCreate() {
        // Runs before super.onCreate so the recorded start time also covers the base class
        // initialization.
        initOnMainProcess();
        super.onCreate();

        // Runs after super.onCreate, so the base class setup is finished before the app
        // initializer starts.
        AppInitializer.initialize(this);

        // The end time is taken after every other step in onCreate and, like the start time, only
        // in the main process.
        initSdks();
    }

    @Override
    public String getApplicationId() {
        return "com.live.radio.pop.music.fm.free";
    }

    @Override
    protected int getNotificationIconRes() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String targetAppBuildTime() {
        return "20190703150816";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    protected void onAfterInit() {
        // The business start time is taken before super.onAfterInit, so the base class work counts
        // toward the business init interval.
        AppInitTimeMgr.INSTANCE.recordBusinessInitStartTime();
        super.onAfterInit();

        Fragmentation.builder()
                .stackViewMode(0)
                .debug(false)
                .install();

        SettingPref.INSTANCE.onAppCreate();
        ObjectBoxMgr.INSTANCE.init(this);

        PlayerServiceDelegate.INSTANCE.bindService();
        CollectedNotifyManager.INSTANCE.init();
        FMPlayCheckMgr.Companion.getIns().initCheck();

        FeedsPrivacyHelper.getIns().initialize(this, new PrivacyCallback(this));

        // initPlaceholder is empty, so the end time directly follows the privacy helper setup.
        initPlaceholder();
        AppInitTimeMgr.INSTANCE.recordBusinessInitEndTime();

        // Registered after the end time is recorded, so setting the exit provider falls outside
        // the measured business init interval.
        ExitMaterial material = bbase.material().exit();
        material.setExitFragmentProvider(ExitFragmentWrapper.create(ExitProgressFragment.Companion));
    }

    @Override
    public IBBasePolling getBBasePolling() {
        // Each call builds a new polling object. Each polling pass checks the alarms of the
        // AdPollingTask singleton, and the per-day hook does nothing.
        return new IBBasePolling() {
            @Override
            public void pollingAction() {
                AdPollingTask.getInstance().checkAlarms();
            }

            @Override
            public void pollingActionByDay(boolean open) {
            }
        };
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        // Returns null, not an empty map, for both backup mediation and backup function configs.
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return null;
    }

    @Override
    public String getFeedBackEmailAddress() {
        return "support@mail.example";
    }

    @Override
    public IRegionURL getPrivacyPolicyURL() {
        // Every region returns the same privacy policy URL, and each call builds a new object.
        return new IRegionURL() {
            @Override
            public String getCN() {
                return "https://policies.example/privacy";
            }

            @Override
            public String getUS() {
                return "https://policies.example/privacy";
            }

            @Override
            public String getEEA() {
                return "https://policies.example/privacy";
            }

            @Override
            public String getOther() {
                return "https://policies.example/privacy";
            }
        };
    }

    @Override
    public IRegionURL getUserAgreementURL() {
        // Every region returns the same terms URL, and each call builds a new object.
        return new IRegionURL() {
            @Override
            public String getCN() {
                return "https://policies.example/terms";
            }

            @Override
            public String getUS() {
                return "https://policies.example/terms";
            }

            @Override
            public String getEEA() {
                return "https://policies.example/terms";
            }

            @Override
            public String getOther() {
                return "https://policies.example/terms";
            }
        };
    }

    @Override
    public String getAppName() {
        return getString(daltedex.bbase.daemon.R.string.app_name);
    }

    @Override
    public void allowPersonalizedUsageCollect(boolean allow) {

    }

    @Override
    public String getLoginToken() {
        return null;
    }

    @Override
    public boolean useTokenV2() {
        return false;
    }

    @Override
    public boolean enableIconFeature() {
        return true;
    }

    @Override
    public IIconAssist getIconAssist() {
        return new ShortcutConfig();
    }

    @Override
    public ArrayList<String> getValidPublicKey() {
        // Builds a new one-element list on each call, so changing a returned list does not affect
        // later results.
        ArrayList<String> ret = new ArrayList<>();
        ret.add("9b55756e3e2237534e49cd049c29b9a02f46079e");
        return ret;
    }

    private void initOnMainProcess() {
        // isMainProcess comes from the base class; timing is recorded only when it is true.
        if (isMainProcess()) {
            AppInitTimeMgr.INSTANCE.recordAppOnCreateStartTime();
        }
    }

    private void initPlaceholder() {
    }

    private void initSdks() {
        if (isMainProcess()) {
            AppInitTimeMgr.INSTANCE.recordAppOnCreateEndTime();
        }
    }
}
