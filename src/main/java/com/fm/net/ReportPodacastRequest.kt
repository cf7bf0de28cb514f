/*
 * Posts a report for a whole podcast, sending podcast_id and report_type as JSON to
 * podcast/report. A reply that parses to null becomes an empty BaseNetBean from onError.
 */
package com.fm.net

import com.fm.bean.BaseNetBean
import com.fm.util.JsonUtil
import org.json.JSONObject

class ReportPodacastRequest(val podcast_id: Int, val report_type: Int, private val baseUrl: String) : BaseRequester<BaseNetBean>(baseUrl) {

    override fun onResponse(json: String): BaseNetBean {
        return JsonUtil.fromJsonOrNull(json, BaseNetBean::class.java) ?: onError()
    }

    override fun onError(): BaseNetBean {
        return BaseNetBean()
    }

    fun onPutParams() {
        putJsonParam("podcast_id", podcast_id)
        putJsonParam("report_type", report_type)
    }
    override fun onGetPostJsonParam(): JSONObject {
        // Both fields must be put before super returns the JSON object.
        onPutParams()
        return super.onGetPostJsonParam()
    }

    companion object {

        fun create(podcast_id: Int, report_type: Int): ReportPodacastRequest {
            return ReportPodacastRequest(podcast_id, report_type, NetConstant.domain + "podcast/report")
        }
    }
}
