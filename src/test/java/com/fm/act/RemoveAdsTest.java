/*
 * Opens the remove-ads popup over the home, taps its pay button, and checks that the popup closes
 * without the purchase taking effect. The purchase result is read back through
 * BillingManager.destroy for the product ad_remove, and the ads setting is expected to stay on.
 */
package com.fm.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.fm.AppTestRunner;
import com.fm.util.SettingPref;
import com.fm.widget.RemoveAdWidget;
import com.live.radio.pop.music.fm.free.R;

import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Remove ads: the purchase button reaches the billing stand-in, which answers unpaid, so the ads stay on. */
@RunWith(AppTestRunner.class)
public class RemoveAdsTest {
    private static ApiServer server;

    @BeforeClass
    public static void startTheServer() {
        server = StartTest.startServer();
    }

    @AfterClass
    public static void stopTheServer() {
        server.close();
    }

    @Test
    public void buyingRemoveAdsStaysUnpaidAndTheAdsStayOn() {
        MainActivity main = StartTest.launchMain();
        // The widget is created and initialised directly, then shown anchored to the activity's
        // root layout instead of being opened from a menu.
        RemoveAdWidget widget = new RemoveAdWidget();
        widget.init();
        widget.show(main.findViewById(R.id.fl_root), main);
        StartTest.idle(100);
        // Robolectric records the latest PopupWindow created in the app, which is taken to be the
        // widget's.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the remove-ads popup is not shown", popup != null && popup.isShowing());

        popup.getContentView().findViewById(R.id.pay_botton).performClick();
        StartTest.idle(100);
        assertFalse(popup.isShowing());
        List<Boolean> owned = new ArrayList<>();
        // The callback is expected to run before destroy returns, so owned is checked right after
        // the call; size 1 means it ran exactly once.
        com.fm.manager.billing.BillingManager.INSTANCE.destroy("ad_remove", paid -> {
            owned.add(paid);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(1, owned.size());
        assertFalse("remove-ads answered paid", owned.get(0));
        // getHasGG stays true while ads are enabled, so the failed purchase leaves it unchanged.
        assertTrue("the ads were turned off", SettingPref.INSTANCE.getHasGG());
    }
}
