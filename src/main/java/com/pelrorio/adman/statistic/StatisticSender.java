/*
 * Sends statistic events as HTTP GET requests. buildParams collects placement, slot, ad, user and
 * device details from the AdmanApi. send joins them into a key=value string, Base64-encodes it,
 * URL-encodes that as the v parameter and requests statServer/live/<event>. The shared callback
 * only logs success or failure. Subclasses can override buildParams, parseResponse or send.
 */
package com.pelrorio.adman.statistic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.pelrorio.adman.AdRequest;
import com.pelrorio.adman.AdmanApi;
import com.pelrorio.adman.UserId;
import com.pelrorio.core.net.Callback;
import com.pelrorio.core.net.NetworkRequest;
import com.pelrorio.vast.model.VastInline;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class StatisticSender extends NetworkRequest {

    private static final String LIVE_PATH = "live";

    @Override
    protected Object handleResponse(Response response) throws Exception {
        return parseResponse(response);
    }

    protected Void parseResponse(Response response) throws Exception {
        return null;
    }

    /**
     * Requires a request whose slot and adType are non-null; placementId and subId are optional.
     */
    protected Map<String, String> buildParams(AdmanApi admanApi) {
        Map<String, String> params = new HashMap<>();

        AdRequest request = admanApi.getRequest();

        if (request.placementId != null) {
            params.put("site_id", request.placementId.toString());
        }

        if (request.subId != null) {
            params.put("player_id", request.subId.toString());
        }

        params.put("slot", request.slot.id);

        params.put("type", request.adType.id);

        VastInline ad = admanApi.getCurrentAd();

        // Fall back to the first loaded ad when none is playing
        if (ad == null) {
            List<VastInline> ads = admanApi.getAds();

            if (ads != null && ads.size() > 0) {
                ad = ads.get(0);
            }
        }

        if (ad != null) {
            params.put("ad_id", ad.id);
        }

        // Each identifier is added only when present; a null userId adds none of them.
        UserId userId = admanApi.getUserId();
        if(userId != null) {
            if(userId.advertisingId != null) {
                params.put("advertising_id", userId.advertisingId);
            }

            if(userId.androidId != null) {
                params.put("android_id", userId.androidId);
            }

            if(userId.deviceId != null) {
                params.put("device_id", userId.deviceId);
            }
        }

        params.put("platform", "android");
        params.put("platform.version", Build.VERSION.RELEASE);
        params.put("sdk.version", admanApi.getVersion());

        // microphone is sent only when RECORD_AUDIO is granted; otherwise the key is absent rather
        // than 0.
        Context context = admanApi.getContext();
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            params.put("microphone", "1");
        }

        return params;
    }

    public void send(AdmanApi admanApi, String event) {
        StringBuilder builder = new StringBuilder();
        // Values are appended as they are and the whole string is encoded once later, e.g.
        // {slot=a, type=b} gives slot=a&type=b after the trailing ampersand is removed, in HashMap
        // order.
        for (Map.Entry<String, String> entry : buildParams(admanApi).entrySet()) {
            builder.append(entry.getKey());

            builder.append("=");

            builder.append(entry.getValue());
            builder.append("&");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        // Base64.DEFAULT output includes line breaks, which URLEncoder then escapes along with
        // '+', '/' and '='.
        String encoded = Base64.encodeToString(builder.toString().getBytes(), Base64.DEFAULT);

        String url = null;
        try {
            // The URL takes the form statServer/live/<event>?v=<encoded>, with the event name
            // inserted as given.
            url = admanApi.getRequest().region.statServer + "/" + LIVE_PATH + "/" + event + "?v=" + URLEncoder.encode(encoded, "utf-8");
            get(url, callback);
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is routed to the same logging callback as network
            // failures.
            callback.onFail(e);
        }
    }

    /**
     * Shared by this class and its subclasses; it only logs, using the LIVE_PATH value as the log
     * tag.
     */
    protected static final Callback<Void> callback = new Callback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            Log.d(LIVE_PATH, "ok");
        }

        @Override
        public void onFail(Throwable t) {
            Log.e(LIVE_PATH, "fail: " + t.getMessage());
        }
    };
}
