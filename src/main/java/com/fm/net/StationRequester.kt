/*
 * Fetches the station list, sending the device language as language_code and parsing the reply
 * with ApiClient's station list parser.
 */
package com.fm.net

import com.fm.bean.StationBean
import com.fm.util.DeviceUtil
import org.json.JSONObject

class StationRequester(baseUrl: String) : BaseListRequester<StationBean>(baseUrl, ApiClient.stationListParser()) {
    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("language_code", DeviceUtil.getLanguage())
        return super.onGetPostJsonParam()
    }
}
