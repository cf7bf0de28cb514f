/*
 * Fetches one station's info, sending language and country, and reuses the list parser by wrapping
 * the decrypted single object into a JSON array.
 */
package com.fm.net

import com.fm.bean.StationBean
import com.fm.util.DeviceUtil
import org.json.JSONObject

class StationByLinkRequester(baseUrl: String) : BaseListRequester<StationBean>(baseUrl, ApiClient.stationInfoParser()) {
    /**
     * 处理解密后的json数据，将单个对象包装成数组后解析
     *
     * @param json 已解密的json
     */
    override fun onResponseAfterDecrtpt(json: String): RequestResultBean<List<StationBean>> {

        // For example, {"id":1} becomes [{"id":1}], so the result holds a one-element list.
        return super.onResponseAfterDecrtpt("[$json]")
    }

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("language_code", DeviceUtil.getLanguage())
        putJsonParam("country_id", DeviceUtil.getCountryIdByUser())
        return super.onGetPostJsonParam()
    }
}
