/*
 * Robolectric tests of BillingManager with a Recorder listener that turns each callback into a
 * string, so a test can check the order and arguments of callbacks by comparing the list's text.
 * One test checks that a fresh manager is connected and answers a purchase query with code 0 and
 * no purchases, after a setup callback. The other checks that a purchase that cannot launch from a
 * bare activity is reported failed and resets the manager's pending state.
 */
package com.daltedex.billing.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.daltedex.billing.bean.PurchaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagerTest {

    private static class Recorder implements BillingListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSetupFinished(int resultCode) {
            calls.add("setup " + resultCode);
        }

        @Override
        public void onPurchasesQueried(int resultCode, List<PurchaseInfo> purchases) {
            calls.add("queried " + resultCode + " " + purchases.size());
        }

        @Override
        public void onPurchaseResult(int resultCode, String sku, boolean success) {
            calls.add("purchase " + resultCode + " " + sku + " " + success);
        }
    }

    @Test
    public void purchaseQueryAnswersUnpaid() {
        Recorder listener = new Recorder();
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), "key", listener);
        assertTrue(manager.isConnected());

        final List<PurchaseInfo> owned = new ArrayList<>();
        // Starts at -1, so the later check for 0 also proves the callback ran; the one-element
        // array lets the lambda write to it.
        final int[] code = {-1};
        manager.queryPurchases((resultCode, purchases) -> {
            code[0] = resultCode;
            owned.addAll(purchases);
        });

        assertEquals(0, code[0]);
        assertTrue(owned.isEmpty());
        // Checked right after the calls, so both callbacks must have arrived by then, setup before
        // query.
        assertEquals("[setup 0, queried 0 0]", listener.calls.toString());
    }

    @Test
    public void purchaseThatCannotLaunchIsReportedFailedAndClearsThePendingSku() {
        Recorder listener = new Recorder();
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), "key", listener);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        manager.launchPurchaseFlow(activity, "ad_remove", null, "inapp");

        assertEquals("purchase 3 ad_remove false", listener.calls.get(listener.calls.size() - 1));
        assertEquals("", manager.pendingSku);
        assertEquals(0, manager.purchaseStartTime);
    }
}
