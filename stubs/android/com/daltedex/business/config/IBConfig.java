package com.daltedex.business.config;

import com.android.utils.hades.sdk.IIconAssist;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.IRegionURL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the business SDK's host configuration interface, which can't be had: the members
 * that the host application implements.
 */
public interface IBConfig {
    String getApplicationId();

    String targetAppBuildTime();

    boolean isDebugMode();

    boolean isVip();

    IBBasePolling getBBasePolling();

    HashMap<Integer, String> getBackupMediationConfigs();

    HashMap<Integer, String> getBackupFunctionConfigs();

    String getFeedBackEmailAddress();

    IRegionURL getPrivacyPolicyURL();

    IRegionURL getUserAgreementURL();

    String getAppName();

    void allowPersonalizedUsageCollect(boolean allow);

    String getLoginToken();

    boolean useTokenV2();

    boolean enableIconFeature();

    IIconAssist getIconAssist();

    ArrayList<String> getValidPublicKey();
}
