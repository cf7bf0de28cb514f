/*
 * Requests the topic list, sending the device language and DeviceUtil's country id in the POST
 * body. The reply is parsed into TopicsBean. An empty reply, a parse failure and a request error
 * each give a freshly built TopicsBean, so callers always receive an object and never null.
 */
package com.fm.net

import android.text.TextUtils
import com.fm.bean.TopicsBean
import com.fm.util.DeviceUtil
import com.fm.util.JsonUtil
import com.evrelia.common.utils.LogUtils
import org.json.JSONObject

class TopicsRequester(baseUrl: String) : BaseRequester<TopicsBean>(baseUrl) {
    override fun onResponse(json: String): TopicsBean {
        var topicsBean: TopicsBean? = null
        if (!TextUtils.isEmpty(json)) {
            topicsBean = JsonUtil.fromJsonOrNull(json, TopicsBean::class.java)
            if (topicsBean != null) {
                return topicsBean
            }
        }
        // Reached both for an empty reply and for JSON that does not parse; the raw reply is
        // logged.
        LogUtils.logDebug("TopicsRequester", "onResponse error $json")
        topicsBean = TopicsBean()
        return topicsBean
    }

    override fun onError(): TopicsBean {
        LogUtils.logDebug("TopicsRequester", "onError")
        return TopicsBean()
    }

    override fun onGetPostJsonParam(): JSONObject {
        putJsonParam("language_code", DeviceUtil.getLanguage())
        putJsonParam("country_id", DeviceUtil.getCountryIdByUser())
        return super.onGetPostJsonParam()
    }

    companion object {

        fun create(): TopicsRequester {
            return TopicsRequester(NetConstant.domain + "fm/topics")
        }
    }
}
