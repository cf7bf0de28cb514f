/*
 * Checks that a rewarded-video loader logs a failure after a mediation request, reading the newest
 * message logged under the tag LoadImpl through Robolectric's ShadowLog.
 */
package com.eldedor.android.mediation.impl;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eldedor.android.mediation.impl.applovin.AppLovinLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoadersTest {

    private static String lastLoadLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoadImpl");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void rewardedVideoLoaderHearsNoFill() {
        new AppLovinLoader(0, "zone").requestMediation(RuntimeEnvironment.getApplication(), 1);

        // The last message doubles as the failure message, so a failing run shows what was logged
        // instead.
        assertTrue(lastLoadLog(), lastLoadLog().startsWith("incentive_applovin zone failed: 204"));
    }
}
