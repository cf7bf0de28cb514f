/*
 * Posts a play report for one radio item to fm/play_report and parses the reply into a
 * BaseNetBean. If parsing yields null, it uses an empty BaseNetBean from onError.
 */
package com.fm.net

import com.fm.bean.BaseNetBean
import com.fm.util.JsonUtil
import org.json.JSONObject

class ReportRequest(val audioId: Long, private val baseUrl: String) : BaseRequester<BaseNetBean>(baseUrl) {

    override fun onResponse(json: String): BaseNetBean {
        return JsonUtil.fromJsonOrNull(json, BaseNetBean::class.java) ?: onError()
    }

    override fun onError(): BaseNetBean {
        return BaseNetBean()
    }

    fun onPutParams() {
        // The Long audioId is sent under the key radio_id, not audioId.
        putJsonParam("radio_id", audioId)
    }


    override fun onGetPostJsonParam(): JSONObject {
        this.onPutParams()
        return super.onGetPostJsonParam()
    }

    companion object {

        fun create(audioId: Long): ReportRequest {
            return ReportRequest(audioId, NetConstant.domain + "fm/play_report")
        }
    }
}
