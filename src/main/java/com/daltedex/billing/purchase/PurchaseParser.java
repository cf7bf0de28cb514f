/*
 * Converts a raw purchase list from the billing client into PurchaseInfo values in the same order.
 * When verification is requested, each purchase that fails the check is dropped and a warning is
 * logged. The check decodes the Base64 key as an X.509 RSA public key and verifies the Base64
 * signature against the UTF-8 bytes of the purchase's JSON.
 */
package com.daltedex.billing.purchase;

import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.daltedex.billing.bean.PurchaseInfo;
import com.daltedex.billing.util.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the client's purchases into PurchaseInfo. With verify set, a purchase counts only when its
 * signature checks out against the app's public key (SHA1withRSA over the original JSON).
 */
class PurchaseParser {

    /**
     * Always returns a new list, which is empty for a null input. Each item must be a Purchase, or
     * the cast throws ClassCastException. With verify false, every purchase is kept.
     */
    static List<PurchaseInfo> parse(List purchases, String publicKey, boolean verify) {
        List<PurchaseInfo> result = new ArrayList<>();
        if (purchases == null) {
            return result;
        }
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            if (verify && !isSignatureValid(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                Logger.logWarn(BillingManager.TAG, "Purchase signature invalid: " + purchase.getSku());
                continue;
            }
            result.add(new PurchaseInfo(purchase.getSku(), purchase.getOrderId(),
                    purchase.getPurchaseToken(), purchase.getPurchaseTime()));
        }
        return result;
    }

    private static boolean isSignatureValid(String publicKey, String data, String signature) {
        // An empty key, JSON or signature fails before any crypto call. So with verify set and no
        // key, every purchase is dropped.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
