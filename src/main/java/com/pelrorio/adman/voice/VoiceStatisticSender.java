/*
 * Sends voice statistics as a POST to statServer/voice, with the usual parameters plus the event
 * string as text, instead of the Base64 GET used by StatisticSender.
 */
package com.pelrorio.adman.voice;

import com.pelrorio.adman.AdmanApi;
import com.pelrorio.adman.statistic.StatisticSender;

import java.util.Map;

public class VoiceStatisticSender extends StatisticSender {

    @Override
    public void send(AdmanApi admanApi, String event) {
        Map<String, String> params = buildParams(admanApi);

        params.put("text", event);

        post(admanApi.getRequest().region.statServer + "/voice", params, callback);
    }

}
