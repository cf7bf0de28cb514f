/*
 * Paged station search. The caller sets the query with putKeyParam, and onGetPostJsonParam adds
 * the device language and the user's country before the base class builds the body.
 */
package com.fm.net

import com.fm.bean.SearchBean
import com.fm.util.DeviceUtil
import org.json.JSONObject

/**
 * 搜索
 */
class SearchPageStationRequest(baseUrl: String) : BasePageListRequest<SearchBean.SearchStationBean>(baseUrl,
        OffsetRecord(90), ApiClient.searchStationListParser()) {

    fun putKeyParam(key: String) {
        putJsonParam("key", key)
    }

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("language_code", DeviceUtil.getLanguage())
        putJsonParam("country_id", DeviceUtil.getCountryIdByUser())
        return super.onGetPostJsonParam()
    }
}
