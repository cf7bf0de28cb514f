/*
 * Fetches share data for one radio by its id and parses it into ShareBean. A reply that cannot be
 * parsed gives an empty bean, and create binds the request to the share_radio endpoint.
 */
package com.fm.net

import com.fm.bean.ShareBean
import com.fm.util.JsonUtil
import org.json.JSONObject

class ShareRequest(val audioId: Long, baseUrl: String) : BaseRequester<ShareBean>(baseUrl) {

    private val baseUrl: String  = baseUrl

    /**
     * 处理返回的json数据
     */
    override fun onResponse(json: String): ShareBean {
        return JsonUtil.fromJsonOrNull(json, ShareBean::class.java) ?: onError()
    }

    override fun onError(): ShareBean {
        return ShareBean()
    }

    open fun onPutParams() {
        // This runs each time the body is built, so the current audioId is sent.
        putJsonParam("radio_id", audioId)
    }

    override fun onGetPostJsonParam(): JSONObject {
        onPutParams()
        return super.onGetPostJsonParam()
    }

    companion object {
        fun create(audioId: Long): ShareRequest {
            return ShareRequest(audioId, ServerConfig.ApiHost.domain + "fm/share_radio")
        }
    }
}
