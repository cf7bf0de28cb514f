/*
 * Requests ads over VAST. load builds request variables, dispatches a LOAD RequestEvent carrying
 * them, builds the URL from the request and user id, and fetches a VastResponse asynchronously. On
 * success it keeps only inline ads and dispatches SUCCESS with them, or NONE when there are none.
 * On failure it dispatches FAILED. The loading flag makes calls to load made while a request is in
 * flight do nothing.
 */
package com.pelrorio.adman.source;

import android.util.Log;

import com.pelrorio.adman.UserId;
import com.pelrorio.adman.component.AbstractComponent;
import com.pelrorio.adman.event.EventType;
import com.pelrorio.adman.event.RequestEvent;
import com.pelrorio.core.net.Callback;
import com.pelrorio.vast.VastManager;
import com.pelrorio.vast.model.VastAd;
import com.pelrorio.vast.model.VastInline;
import com.pelrorio.vast.model.VastResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VastSource extends AbstractComponent {
    private static final String TAG = VastSource.class.getSimpleName();

    public static final String SOURCE_NAME = "source";
    private boolean loading;

    @Override
    public String getName() {
        return SOURCE_NAME;
    }

    /**
     * Returns an empty array, so attach registers no listeners and this source never receives
     * events.
     */
    @Override
    public EventType[] getEvents() {
        return new EventType[0];
    }

    public void load(UserId userId) {
        // Calls made while a request is in flight are ignored; both callback branches reset the
        // flag.
        if(!loading) {
            loading = true;
            Map<String, String> variables = new HashMap<>();
            variables.put("version", getAdContext().getVersion());
            // Locale strings use a hyphen, e.g. en_US becomes en-US.
            variables.put("lang", Locale.getDefault().toString().replace("_", "-"));
            // The LOAD event goes out before buildUrl, so listeners see it before the URL is
            // built.
            getAdContext().getEventBus().dispatch(new RequestEvent(RequestEvent.Type.LOAD, variables));
            String url = getAdContext().getRequest().buildUrl(userId, variables);
            Log.d(TAG, "url: " + url);

            new VastManager().load(url, new Callback<VastResponse>() {
                @Override
                public void onSuccess(VastResponse response) {
                    Log.d(TAG, "response: " + response);

                    loading = false;
                    List<VastInline> inlines = new ArrayList<>();
                    for(VastAd ad: response.ads) {
                        // Only ads whose type is "inline" are kept and cast to VastInline.
                        if(ad.type.equals("inline")) {
                            inlines.add((VastInline) ad);
                        }
                    }

                    if(inlines.size() == 0) {
                        getAdContext().getEventBus().dispatch(new RequestEvent(RequestEvent.Type.NONE));
                    } else {
                        getAdContext().getEventBus().dispatch(new RequestEvent(RequestEvent.Type.SUCCESS, inlines));
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    Log.e(TAG, "onFail", t);

                    loading = false;
                    getAdContext().getEventBus().dispatch(new RequestEvent(RequestEvent.Type.FAILED));
                }
            });
        }
    }
}
