/*
 * Posts a report for one episode, sending episode_id and report_type as JSON to
 * podcast/episode_report, and parses the reply into a BaseNetBean.
 */
package com.fm.net

import com.fm.bean.BaseNetBean
import com.fm.util.JsonUtil
import com.evrelia.common.utils.LogUtils
import org.json.JSONObject

class ReportEpisodeRequest(val episode_id: Int, val report_type: Int, private val baseUrl: String) : BaseRequester<BaseNetBean>(baseUrl) {

    override fun onResponse(json: String): BaseNetBean {
        // If parsing yields null, onError supplies an empty BaseNetBean, so this never returns
        // null.
        return JsonUtil.fromJsonOrNull(json, BaseNetBean::class.java) ?: onError()
    }

    override fun onError(): BaseNetBean {
        return BaseNetBean()
    }

    fun onPutParams() {
        putJsonParam("episode_id", episode_id)
        LogUtils.logDebug("BaseRequester", "zhi xing dao zheli ")
        putJsonParam("report_type", report_type)
    }
    override fun onGetPostJsonParam(): JSONObject {
        // The parameters are put just before the parent returns the body, so the body carries both
        // values.
        onPutParams()
        return super.onGetPostJsonParam()
    }

    companion object {

        fun create(episode_id: Int, report_type: Int): ReportEpisodeRequest {
            val base_url = NetConstant.domain + "podcast/episode_report"
            LogUtils.logDebug("BaseRequester", base_url)
            return ReportEpisodeRequest(episode_id, report_type, base_url)
        }
    }
}
