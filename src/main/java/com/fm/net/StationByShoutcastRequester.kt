/*
 * Station lookup that adds the device language and the user's country to the post body, then
 * parses the reply with the shared station-info list parser.
 */
package com.fm.net

import com.fm.bean.StationBean
import com.fm.util.DeviceUtil
import org.json.JSONObject

class StationByShoutcastRequester(baseUrl: String) : BaseListRequester<StationBean>(baseUrl,
        ApiClient.stationInfoParser()) {

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("language_code", DeviceUtil.getLanguage())
        putJsonParam("country_id", DeviceUtil.getCountryIdByUser())
        return super.onGetPostJsonParam()
    }
}
